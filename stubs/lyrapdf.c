/*
 * Stand-in for the native PDF renderer `lyrapdf` that com.ixleria.format.pdf.PDFEngine loads (a renderer,
 * not rebuilt). It opens the real PDF, finds its pages through the page tree (plain objects, object streams
 * and FlateDecode via zlib), reports the page count and media boxes from the file, and draws each page in
 * the plainest way: its frame, through PDFEngine's startPage, strokePath and endPage callbacks.
 * Built by the pom (exec id gcc-lyrapdf) into target/native.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <zlib.h>

#define MAX_DOCS 64
#define PAD 80 /* zero bytes after each buffer: look-aheads of up to 64 bytes stay inside */

typedef struct {
	double media[4];
} Page;

typedef struct {
	char *buf;
	long len;
	const char **obj; /* body of each object number, in buf or in an inflated object stream */
	int nobj;
	char **extra; /* inflated object streams, freed on close */
	int nextra;
	Page *pages;
	int npages, cap, visits;
} Doc;

static Doc *docs[MAX_DOCS];

static int isws(char c) { return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0; }
static int isdelim(char c) { return isws(c) || strchr("()<>[]{}/%", c) != NULL; }

static const char *skipws(const char *p, const char *e)
{
	while (p < e) {
		if (*p == '%') { while (p < e && *p != '\n' && *p != '\r') p++; }
		else if (isws(*p)) p++;
		else break;
	}
	return p;
}

/* skips a literal string starting at '(' */
static const char *skipstr(const char *p, const char *e)
{
	int depth = 0;
	for (; p < e; p++) {
		if (*p == '\\') p++;
		else if (*p == '(') depth++;
		else if (*p == ')' && --depth == 0) return p + 1;
	}
	return e;
}

/* value of /key at the top level of the dictionary starting at d, or NULL */
static const char *dictget(const char *d, const char *e, const char *key)
{
	size_t n = strlen(key);
	int depth = 0;
	const char *p;
	if (!d) return NULL;
	for (p = d; p < e;) {
		if (p[0] == '<' && p + 1 < e && p[1] == '<') { depth++; p += 2; }
		else if (p[0] == '>' && p + 1 < e && p[1] == '>') { if (--depth <= 0) return NULL; p += 2; }
		else if (*p == '(') p = skipstr(p, e);
		else if (*p == '/' && depth == 1 && p + 1 + n < e && !strncmp(p + 1, key, n) && isdelim(p[1 + n]))
			return skipws(p + 1 + n, e);
		else p++;
	}
	return NULL;
}

static const char *docend(Doc *doc, const char *p)
{
	return (p >= doc->buf && p < doc->buf + doc->len) ? doc->buf + doc->len : p + strlen(p);
}

/* follows "N G R" to the object's body */
static const char *resolve(Doc *doc, const char *p)
{
	char *q;
	long num, gen;
	if (!p) return NULL;
	num = strtol(p, &q, 10);
	if (q == p || !isws(*q)) return p;
	gen = strtol(q, &q, 10);
	q = (char *)skipws(q, q + 32);
	if (gen < 0 || *q != 'R' || !isdelim(q[1])) return p;
	return num >= 0 && num < doc->nobj ? doc->obj[num] : NULL;
}

static const char *get(Doc *doc, const char *d, const char *key)
{
	return d ? resolve(doc, dictget(d, docend(doc, d), key)) : NULL;
}

static int isname(const char *v, const char *name)
{
	size_t n = strlen(name);
	return v && *v == '/' && !strncmp(v + 1, name, n) && isdelim(v[1 + n]);
}

static int readbox(Doc *doc, const char *d, const char *key, double box[4])
{
	const char *v = get(doc, d, key);
	char *q;
	int i;
	if (!v || *v != '[') return 0;
	v++;
	for (i = 0; i < 4; i++) {
		box[i] = strtod(skipws(v, v + 64), &q);
		v = q;
	}
	return 1;
}

/* stream data of the object whose body is d, inflated when FlateDecode; caller frees */
static char *streamdata(Doc *doc, const char *d, long *outlen)
{
	const char *e = docend(doc, d), *p, *v, *f;
	long len;
	char *out;
	if (!d || *d != '<') return NULL;
	p = memmem(d, e - d, "stream", 6);
	if (!p || p >= e) return NULL;
	p += 6;
	if (*p == '\r') p++;
	if (*p == '\n') p++;
	v = get(doc, d, "Length");
	len = v ? strtol(v, NULL, 10) : -1;
	if (len < 0 || p + len > e) {
		const char *end = memmem(p, e - p, "endstream", 9);
		len = end ? end - p : e - p;
	}
	f = get(doc, d, "Filter");
	if (f && *f == '[') f = skipws(f + 1, e);
	if (!f) {
		out = calloc(1, len + PAD);
		memcpy(out, p, len);
		*outlen = len;
		return out;
	}
	if (!isname(f, "FlateDecode")) return NULL;
	{
		z_stream z;
		long cap = len * 4 + 1024;
		int r;
		memset(&z, 0, sizeof(z));
		if (inflateInit(&z) != Z_OK) return NULL;
		out = malloc(cap + PAD);
		z.next_in = (Bytef *)p;
		z.avail_in = len;
		do {
			if (z.total_out >= (uLong)cap) { cap *= 2; out = realloc(out, cap + PAD); }
			z.next_out = (Bytef *)out + z.total_out;
			z.avail_out = cap - z.total_out;
			r = inflate(&z, Z_NO_FLUSH);
		} while (r == Z_OK);
		*outlen = z.total_out;
		memset(out + *outlen, 0, PAD);
		inflateEnd(&z);
		return out;
	}
}

static void setobj(Doc *doc, long num, const char *body)
{
	if (num < 0 || num > 10000000) return;
	if (num >= doc->nobj) {
		int n = num + 1024;
		doc->obj = realloc(doc->obj, n * sizeof(char *));
		memset(doc->obj + doc->nobj, 0, (n - doc->nobj) * sizeof(char *));
		doc->nobj = n;
	}
	doc->obj[num] = body;
}

/* every "N G obj" in the file; later ones win, as incremental updates do */
static void scanobjects(Doc *doc)
{
	char *p = doc->buf, *e = doc->buf + doc->len;
	while ((p = memmem(p, e - p, "obj", 3)) != NULL) {
		char *q = p - 1, *s;
		if (q > doc->buf && isws(*q) && p + 3 < e && isdelim(p[3])) {
			while (q > doc->buf && isws(*q)) q--;
			while (q > doc->buf && q[-1] >= '0' && q[-1] <= '9') q--;
			while (q > doc->buf && isws(q[-1])) q--;
			for (s = q; s > doc->buf && s[-1] >= '0' && s[-1] <= '9'; s--);
			if (s < q && (s == doc->buf || isdelim(s[-1])))
				setobj(doc, strtol(s, NULL, 10), skipws(p + 3, e));
		}
		p += 3;
	}
}

/* objects stored compressed in object streams (PDF 1.5) */
static void scanobjstreams(Doc *doc)
{
	int i, n = doc->nobj;
	for (i = 0; i < n; i++) {
		const char *d = doc->obj[i], *v;
		char *data, *q;
		long len, first, count, k;
		if (!d || !isname(get(doc, d, "Type"), "ObjStm")) continue;
		v = get(doc, d, "First");
		first = v ? strtol(v, NULL, 10) : 0;
		v = get(doc, d, "N");
		count = v ? strtol(v, NULL, 10) : 0;
		data = streamdata(doc, d, &len);
		if (!data) continue;
		doc->extra = realloc(doc->extra, (doc->nextra + 1) * sizeof(char *));
		doc->extra[doc->nextra++] = data;
		q = data;
		for (k = 0; k < count; k++) {
			long num = strtol(q, &q, 10), off = strtol(q, &q, 10);
			if (first + off < len && (num >= doc->nobj || !doc->obj[num]))
				setobj(doc, num, skipws(data + first + off, data + len));
		}
	}
}

static void walk(Doc *doc, const char *node, Page inherit, int depth)
{
	const char *kids, *e;
	if (!node || depth > 64 || ++doc->visits > 1000000) return; /* bounds a page tree with cycles */
	e = docend(doc, node);
	readbox(doc, node, "MediaBox", inherit.media);
	kids = get(doc, node, "Kids");
	if (kids && *kids == '[') {
		const char *p = kids + 1;
		while ((p = skipws(p, e)) < e && *p != ']') {
			char *q;
			strtol(p, &q, 10);
			strtol(q, &q, 10);
			q = (char *)skipws(q, e);
			walk(doc, resolve(doc, p), inherit, depth + 1);
			p = q + 1;
		}
		return;
	}
	if (doc->npages == doc->cap) {
		doc->cap = doc->cap ? doc->cap * 2 : 16;
		doc->pages = realloc(doc->pages, doc->cap * sizeof(Page));
	}
	doc->pages[doc->npages++] = inherit;
}

static void freedoc(Doc *doc)
{
	int i;
	for (i = 0; i < doc->nextra; i++) free(doc->extra[i]);
	free(doc->extra);
	free(doc->obj);
	free(doc->pages);
	free(doc->buf);
	free(doc);
}

static Doc *opendoc(const char *path)
{
	FILE *f = fopen(path, "rb");
	Doc *doc;
	const char *root = NULL, *p;
	Page top;
	if (!f) return NULL;
	doc = calloc(1, sizeof(Doc));
	fseek(f, 0, SEEK_END);
	doc->len = ftell(f);
	fseek(f, 0, SEEK_SET);
	doc->buf = calloc(1, doc->len + PAD);
	if (fread(doc->buf, 1, doc->len, f) != (size_t)doc->len || doc->len < 8 || memcmp(doc->buf, "%PDF-", 5)) {
		fclose(f);
		freedoc(doc);
		return NULL;
	}
	fclose(f);
	scanobjects(doc);
	scanobjstreams(doc);
	/* the last /Root, from the trailer or the cross-reference stream */
	for (p = doc->buf; (p = memmem(p, doc->buf + doc->len - p, "/Root", 5)) != NULL; p += 5)
		root = resolve(doc, skipws(p + 5, doc->buf + doc->len));
	memset(&top, 0, sizeof(top));
	top.media[2] = 612;
	top.media[3] = 792;
	walk(doc, get(doc, root, "Pages"), top, 0);
	if (doc->npages == 0) {
		freedoc(doc);
		return NULL;
	}
	return doc;
}

static Page *page(int id, int num)
{
	Doc *doc = id > 0 && id <= MAX_DOCS ? docs[id - 1] : NULL;
	return doc && num >= 1 && num <= doc->npages ? &doc->pages[num - 1] : NULL;
}

/* ---- JNI ---- */

JNIEXPORT void JNICALL Java_com_ixleria_format_pdf_PDFEngine_nativeInit(JNIEnv *env, jclass cls, jstring path)
{
}

JNIEXPORT jint JNICALL Java_com_ixleria_format_pdf_PDFEngine_nativeOpen(JNIEnv *env, jobject self, jstring path)
{
	const char *s = (*env)->GetStringUTFChars(env, path, NULL);
	Doc *doc = opendoc(s);
	int i;
	(*env)->ReleaseStringUTFChars(env, path, s);
	if (!doc) return 0;
	for (i = 0; i < MAX_DOCS; i++) {
		if (!docs[i]) {
			docs[i] = doc;
			return i + 1;
		}
	}
	freedoc(doc);
	return 0;
}

JNIEXPORT void JNICALL Java_com_ixleria_format_pdf_PDFEngine_nativeClose(JNIEnv *env, jobject self, jint id)
{
	if (id > 0 && id <= MAX_DOCS && docs[id - 1]) {
		freedoc(docs[id - 1]);
		docs[id - 1] = NULL;
	}
}

JNIEXPORT jint JNICALL Java_com_ixleria_format_pdf_PDFEngine_getNumPages(JNIEnv *env, jobject self, jint id)
{
	return page(id, 1) ? docs[id - 1]->npages : 0;
}

JNIEXPORT jdouble JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageMediaWidth(JNIEnv *env, jobject self, jint id, jint n)
{
	Page *pg = page(id, n);
	return pg ? fabs(pg->media[2] - pg->media[0]) : 0;
}

JNIEXPORT jdouble JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageMediaHeight(JNIEnv *env, jobject self, jint id, jint n)
{
	Page *pg = page(id, n);
	return pg ? fabs(pg->media[3] - pg->media[1]) : 0;
}

JNIEXPORT void JNICALL Java_com_ixleria_format_pdf_PDFEngine_drawPage(JNIEnv *env, jobject self, jint id, jint n,
	jdouble hdpi, jdouble vdpi, jint rotate, jboolean useMediaBox, jboolean crop)
{
	Page *pg = page(id, n);
	jclass cls = (*env)->GetObjectClass(env, self);
	char frame[256];
	double w = Java_com_ixleria_format_pdf_PDFEngine_getPageMediaWidth(env, self, id, n);
	double h = Java_com_ixleria_format_pdf_PDFEngine_getPageMediaHeight(env, self, id, n);
	if (!pg) return;
	snprintf(frame, sizeof(frame), "move:0,0;line:%g,0;line:%g,%g;line:0,%g;close", w, w, h, h);
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "startPage", "(I)V"), n);
	if ((*env)->ExceptionCheck(env)) return;
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "strokePath", "(Ljava/lang/String;IIIIDD)V"),
		(*env)->NewStringUTF(env, frame), (jint)0xff808080, (jint)255, (jint)0, (jint)0, (jdouble)2, (jdouble)4);
	if ((*env)->ExceptionCheck(env)) return;
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "endPage", "()V"));
}
