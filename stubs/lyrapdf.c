/*
 * Stand-in for the native PDF renderer `lyrapdf` that com.ixleria.format.pdf.PDFEngine loads.
 * Not a renderer: it opens the real PDF, finds its pages through the page tree (plain objects, object
 * streams and FlateDecode via zlib), reports the page count and boxes from the file, and draws each page
 * through PDFEngine's callbacks in the plainest way: a frame round the page and the text of its
 * Tj/TJ/'/" operators, one drawText per character, placed by the text and current matrices.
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
	const char *dict, *res;
	double media[4], crop[4];
	int rotate, hascrop;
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

typedef struct { double a, b, c, d, e, f; } Mat;

static Doc *docs[MAX_DOCS];
static char dataPath[1024];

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
	const char *kids, *e, *v;
	if (!node || depth > 64 || ++doc->visits > 1000000) return; /* bounds a page tree with cycles */
	e = docend(doc, node);
	readbox(doc, node, "MediaBox", inherit.media);
	if (readbox(doc, node, "CropBox", inherit.crop)) inherit.hascrop = 1;
	if ((v = get(doc, node, "Rotate")) != NULL) inherit.rotate = atoi(v);
	if ((v = get(doc, node, "Resources")) != NULL) inherit.res = v;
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
	if (!inherit.hascrop) memcpy(inherit.crop, inherit.media, sizeof(inherit.crop));
	inherit.dict = node;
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

/* ---- drawing ---- */

typedef struct {
	JNIEnv *env;
	jobject self;
	jmethodID drawText;
	Doc *doc;
	const double *box;
	Mat ctm, tm, lm;
	double size, leading, charsp, wordsp, hscale;
	const char *font;
	int twobyte, mapped;
	int *uni;      /* code -> Unicode from the font's ToUnicode, 0 where unknown */
	float *widths; /* code -> advance in 1/1000 of the size */
	jstring fontName;
} Ctx;

static Mat mul(Mat x, Mat y)
{
	Mat r = { x.a * y.a + x.b * y.c, x.a * y.b + x.b * y.d, x.c * y.a + x.d * y.c, x.c * y.b + x.d * y.d,
		x.e * y.a + x.f * y.c + y.e, x.e * y.b + x.f * y.d + y.f };
	return r;
}

static Mat translate(double tx, double ty, Mat m)
{
	Mat t = { 1, 0, 0, 1, tx, ty };
	return mul(t, m);
}

/* value of the hex string at p (at most 4 bytes); *p moves past it */
static long hexval(const char **p, const char *e, int *digits)
{
	long v = 0;
	*digits = 0;
	for ((*p)++; *p < e && **p != '>'; (*p)++) {
		char ch = **p | 32;
		if (**p >= '0' && **p <= '9') v = v * 16 + (**p - '0');
		else if (ch >= 'a' && ch <= 'f') v = v * 16 + (ch - 'a' + 10);
		else continue;
		(*digits)++;
	}
	(*p)++;
	return v;
}

/* bfchar and bfrange entries of a ToUnicode CMap; a target's first UTF-16 unit is kept */
static void readcmap(Ctx *c, const char *p, const char *e)
{
	int mode = 0, d;
	while ((p = skipws(p, e)) < e) {
		if (*p == '<' && mode) {
			long lo = hexval(&p, e, &d), hi = lo, dst;
			if (mode == 2) { p = skipws(p, e); hi = hexval(&p, e, &d); }
			p = skipws(p, e);
			if (*p == '[') {
				for (p++; (p = skipws(p, e)) < e && *p == '<' && lo <= hi; lo++) {
					dst = hexval(&p, e, &d);
					if (lo < 65536) c->uni[lo] = d > 4 ? dst >> (4 * (d - 4)) : dst;
				}
				continue;
			}
			if (*p != '<') continue;
			dst = hexval(&p, e, &d);
			if (d > 4) dst >>= 4 * (d - 4);
			for (; lo <= hi && lo < 65536; lo++) c->uni[lo] = dst++;
		} else {
			const char *w = p;
			while (p < e && !isdelim(*p)) p++;
			if (p == w) p++;
			else if (p - w == 11 && !strncmp(w, "beginbfchar", 11)) mode = 1;
			else if (p - w == 12 && !strncmp(w, "beginbfrange", 12)) mode = 2;
			else if (!strncmp(w, "end", 3)) mode = 0;
		}
	}
}

/* the /W array of a CIDFont: c [w1 w2 ...] or c1 c2 w */
static void readcidwidths(Ctx *c, const char *v)
{
	const char *e = docend(c->doc, v);
	char *q;
	double n[3];
	int k = 0;
	for (v++; (v = skipws(v, e)) < e && *v != ']';) {
		if (*v == '[' && k == 1) {
			long code = (long)n[0];
			for (v++; (v = skipws(v, e)) < e && *v != ']'; code++) {
				double w = strtod(v, &q);
				if (q == v) break;
				if (code >= 0 && code < 65536) c->widths[code] = w;
				v = q;
			}
			v++;
			k = 0;
			continue;
		}
		n[k] = strtod(v, &q);
		if (q == v) return;
		v = q;
		if (++k == 3) {
			long code;
			for (code = (long)n[0]; code <= (long)n[1] && code >= 0 && code < 65536; code++) c->widths[code] = n[2];
			k = 0;
		}
	}
}

static void selectfont(Ctx *c, const char *res, const char *name, double size)
{
	char key[128];
	const char *font, *desc, *v;
	int i, first = 0;
	size_t n = 0;
	c->size = size;
	while (name[n] && !isdelim(name[n]) && n < sizeof(key) - 1) { key[n] = name[n]; n++; }
	key[n] = 0;
	font = get(c->doc, get(c->doc, res, "Font"), key);
	if (font == c->font) return;
	c->font = font;
	c->twobyte = isname(get(c->doc, font, "Subtype"), "Type0");
	desc = c->twobyte ? get(c->doc, font, "DescendantFonts") : NULL;
	if (desc && *desc == '[') desc = resolve(c->doc, skipws(desc + 1, desc + 64));
	v = get(c->doc, desc, "DW");
	for (i = 0; i < 65536; i++) { c->uni[i] = 0; c->widths[i] = c->twobyte ? (v ? atof(v) : 1000) : 500; }
	if ((v = get(c->doc, desc, "W")) != NULL && *v == '[') readcidwidths(c, v);
	if ((v = get(c->doc, font, "FirstChar")) != NULL) first = atoi(v);
	v = get(c->doc, font, "Widths");
	if (v && *v == '[') {
		char *q;
		v++;
		for (i = first; i < 256; i++) {
			double w = strtod(skipws(v, v + 64), &q);
			if (q == v) break;
			c->widths[i] = w;
			v = q;
		}
	}
	c->mapped = 0;
	if ((v = get(c->doc, font, "ToUnicode")) != NULL) {
		long len;
		char *cmap = streamdata(c->doc, v, &len);
		if (cmap) { readcmap(c, cmap, cmap + len); free(cmap); c->mapped = 1; }
	}
	if (c->fontName) (*c->env)->DeleteLocalRef(c->env, c->fontName);
	c->fontName = NULL;
	v = get(c->doc, font, "BaseFont");
	if (v && *v == '/') {
		char base[128];
		n = 0;
		v++;
		if (strlen(v) > 7 && v[6] == '+') v += 7; /* subset prefix */
		while (v[n] && !isdelim(v[n]) && n < sizeof(base) - 1) { base[n] = v[n] & 0x80 ? '?' : v[n]; n++; }
		base[n] = 0;
		c->fontName = (*c->env)->NewStringUTF(c->env, base);
	}
}

static void show(Ctx *c, const unsigned char *s, int n)
{
	int i;
	for (i = 0; i < n; i++) {
		Mat m = mul(c->tm, c->ctm);
		int code = s[i];
		jint uni;
		double w;
		if (c->twobyte && i + 1 < n) code = code << 8 | s[++i];
		uni = c->mapped ? c->uni[code] : c->twobyte ? 0 : code;
		if (uni > ' ') {
			jintArray codes = (*c->env)->NewIntArray(c->env, 1);
			(*c->env)->SetIntArrayRegion(c->env, codes, 0, 1, &uni);
			(*c->env)->CallVoidMethod(c->env, c->self, c->drawText, codes, (jfloat)(m.e - c->box[0]),
				(jfloat)(c->box[3] - m.f), (jfloat)(c->size * hypot(m.c, m.d)), (jint)0xff000000, (jint)0, c->fontName);
			(*c->env)->DeleteLocalRef(c->env, codes);
			if ((*c->env)->ExceptionCheck(c->env)) return;
		}
		w = c->widths[code] / 1000 * c->size + c->charsp + (code == ' ' && !c->twobyte ? c->wordsp : 0);
		c->tm = translate(w * c->hscale, 0, c->tm);
	}
}

/* decodes the literal or hex string at p into out; returns the end */
static const char *readstr(const char *p, const char *e, unsigned char *out, int *n)
{
	*n = 0;
	if (*p == '<') {
		int hi = -1;
		for (p++; p < e && *p != '>'; p++) {
			int v = (*p >= '0' && *p <= '9') ? *p - '0' : (*p | 32) >= 'a' && (*p | 32) <= 'f' ? (*p | 32) - 'a' + 10 : -1;
			if (v < 0) continue;
			if (hi < 0) hi = v;
			else { if (*n < 1024) out[(*n)++] = hi * 16 + v; hi = -1; }
		}
		if (hi >= 0 && *n < 1024) out[(*n)++] = hi * 16;
		return p + 1;
	}
	{
		int depth = 1;
		for (p++; p < e && *n < 1024; p++) {
			unsigned char ch = *p;
			if (ch == '(') depth++;
			else if (ch == ')' && --depth == 0) return p + 1;
			else if (ch == '\\' && p + 1 < e) {
				ch = *++p;
				if (ch >= '0' && ch <= '7') {
					int v = 0, k;
					for (k = 0; k < 3 && p < e && *p >= '0' && *p <= '7'; k++, p++) v = v * 8 + (*p - '0');
					p--;
					ch = v;
				} else if (ch == 'n') ch = '\n';
				else if (ch == 'r') ch = '\r';
				else if (ch == 't') ch = '\t';
				else if (ch == '\r' || ch == '\n') continue;
			}
			out[(*n)++] = ch;
		}
		return skipstr(p, e);
	}
}

static void run(Ctx *c, const char *res, const char *p, const char *e)
{
	double num[16];
	int nnum = 0, slen = 0, qtop = 0;
	unsigned char str[1024];
	const char *name = "", *arr = NULL;
	Mat stack[32];
	while ((p = skipws(p, e)) < e && !(*c->env)->ExceptionCheck(c->env)) {
		char ch = *p;
		if (ch == '(' || (ch == '<' && p[1] != '<')) {
			p = readstr(p, e, str, &slen);
		} else if (ch == '<' || ch == '>') {
			p += 2;
		} else if (ch == '[') {
			arr = p;
			for (p++; p < e && *p != ']'; p++) if (*p == '(') p = skipstr(p, e) - 1;
			p++;
		} else if (ch == '/') {
			name = ++p;
			while (p < e && !isdelim(*p)) p++;
		} else if ((ch >= '0' && ch <= '9') || ch == '-' || ch == '+' || ch == '.') {
			char *q;
			double v = strtod(p, &q);
			if (q == p) { p++; continue; }
			if (nnum < 16) num[nnum++] = v;
			p = q;
		} else {
			const char *op = p;
			int n;
			while (p < e && !isdelim(*p)) p++;
			if (p == op) { p++; continue; }
			n = p - op;
#define OP(s) (n == (int)strlen(s) && !strncmp(op, s, n))
			if (OP("q")) { if (qtop < 32) stack[qtop++] = c->ctm; }
			else if (OP("Q")) { if (qtop > 0) c->ctm = stack[--qtop]; }
			else if (OP("cm") && nnum >= 6) { Mat m = { num[0], num[1], num[2], num[3], num[4], num[5] }; c->ctm = mul(m, c->ctm); }
			else if (OP("BT")) { Mat id = { 1, 0, 0, 1, 0, 0 }; c->tm = c->lm = id; }
			else if (OP("Tf") && nnum >= 1) selectfont(c, res, name, num[nnum - 1]);
			else if (OP("TL") && nnum >= 1) c->leading = num[0];
			else if (OP("Tc") && nnum >= 1) c->charsp = num[0];
			else if (OP("Tw") && nnum >= 1) c->wordsp = num[0];
			else if (OP("Tz") && nnum >= 1) c->hscale = num[0] / 100;
			else if ((OP("Td") || OP("TD")) && nnum >= 2) {
				if (op[1] == 'D') c->leading = -num[1];
				c->tm = c->lm = translate(num[0], num[1], c->lm);
			} else if (OP("Tm") && nnum >= 6) { Mat m = { num[0], num[1], num[2], num[3], num[4], num[5] }; c->tm = c->lm = m; }
			else if (OP("T*")) c->tm = c->lm = translate(0, -c->leading, c->lm);
			else if (OP("Tj")) show(c, str, slen);
			else if (OP("'") || OP("\"")) {
				if (op[0] == '"' && nnum >= 2) { c->wordsp = num[0]; c->charsp = num[1]; }
				c->tm = c->lm = translate(0, -c->leading, c->lm);
				show(c, str, slen);
			} else if (OP("TJ") && arr) {
				const char *a = arr + 1;
				while ((a = skipws(a, e)) < e && *a != ']') {
					if (*a == '(' || *a == '<') {
						a = readstr(a, e, str, &slen);
						show(c, str, slen);
					} else {
						char *q;
						double v = strtod(a, &q);
						if (q == a) { a++; continue; }
						c->tm = translate(-v / 1000 * c->size * c->hscale, 0, c->tm);
						a = q;
					}
				}
			} else if (OP("BI")) {
				const char *ei = memmem(p, e - p, "EI", 2);
				p = ei && ei < e ? ei + 2 : e;
			}
			nnum = 0;
		}
	}
}

/* ---- JNI ---- */

JNIEXPORT void JNICALL Java_com_ixleria_format_pdf_PDFEngine_nativeInit(JNIEnv *env, jclass cls, jstring path)
{
	if (path) {
		const char *s = (*env)->GetStringUTFChars(env, path, NULL);
		snprintf(dataPath, sizeof(dataPath), "%s", s);
		(*env)->ReleaseStringUTFChars(env, path, s);
	}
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

JNIEXPORT jboolean JNICALL Java_com_ixleria_format_pdf_PDFEngine_isOk(JNIEnv *env, jobject self, jint id)
{
	return page(id, 1) != NULL;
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

JNIEXPORT jdouble JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageCropWidth(JNIEnv *env, jobject self, jint id, jint n)
{
	Page *pg = page(id, n);
	return pg ? fabs(pg->crop[2] - pg->crop[0]) : 0;
}

JNIEXPORT jdouble JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageCropHeight(JNIEnv *env, jobject self, jint id, jint n)
{
	Page *pg = page(id, n);
	return pg ? fabs(pg->crop[3] - pg->crop[1]) : 0;
}

JNIEXPORT jint JNICALL Java_com_ixleria_format_pdf_PDFEngine_getPageRotate(JNIEnv *env, jobject self, jint id, jint n)
{
	Page *pg = page(id, n);
	return pg ? pg->rotate : 0;
}

JNIEXPORT void JNICALL Java_com_ixleria_format_pdf_PDFEngine_drawPage(JNIEnv *env, jobject self, jint id, jint n,
	jdouble hdpi, jdouble vdpi, jint rotate, jboolean useMediaBox, jboolean crop)
{
	Page *pg = page(id, n);
	jclass cls = (*env)->GetObjectClass(env, self);
	Ctx c;
	const char *contents, *e;
	char frame[256];
	double w, h;
	Mat id0 = { 1, 0, 0, 1, 0, 0 };
	if (!pg) return;
	memset(&c, 0, sizeof(c));
	c.env = env;
	c.self = self;
	c.doc = docs[id - 1];
	c.box = crop ? pg->crop : pg->media;
	c.ctm = c.tm = c.lm = id0;
	c.font = ""; /* no font selected yet */
	c.hscale = 1;
	c.uni = malloc(65536 * sizeof(int));
	c.widths = malloc(65536 * sizeof(float));
	c.drawText = (*env)->GetMethodID(env, cls, "drawText", "([IFFFIILjava/lang/String;)V");
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "startPage", "(I)V"), n);
	if ((*env)->ExceptionCheck(env)) goto done;
	w = c.box[2] - c.box[0];
	h = c.box[3] - c.box[1];
	snprintf(frame, sizeof(frame), "move:0,0;line:%g,0;line:%g,%g;line:0,%g;close", w, w, h, h);
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "saveState", "()V"));
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "clipPath", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, frame));
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "strokePath", "(Ljava/lang/String;IIIIDD)V"),
		(*env)->NewStringUTF(env, frame), (jint)0xff808080, (jint)255, (jint)0, (jint)0, (jdouble)2, (jdouble)4);
	if ((*env)->ExceptionCheck(env)) goto done;
	contents = resolve(c.doc, dictget(pg->dict, docend(c.doc, pg->dict), "Contents"));
	if (contents && *contents == '[') {
		const char *p = contents + 1;
		e = docend(c.doc, contents);
		while ((p = skipws(p, e)) < e && *p != ']') {
			long len;
			char *q, *data = streamdata(c.doc, resolve(c.doc, p), &len);
			if (data) { run(&c, pg->res, data, data + len); free(data); }
			strtol(p, &q, 10);
			strtol(q, &q, 10);
			p = skipws(q, e) + 1;
		}
	} else if (contents) {
		long len;
		char *data = streamdata(c.doc, contents, &len);
		if (data) { run(&c, pg->res, data, data + len); free(data); }
	}
	if (!(*env)->ExceptionCheck(env)) {
		(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "restoreState", "()V"));
		(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "endPage", "()V"));
	}
done:
	free(c.uni);
	free(c.widths);
}
