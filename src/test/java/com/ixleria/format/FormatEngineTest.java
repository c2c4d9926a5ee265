package com.ixleria.format;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatEngineTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String story() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) text.append("他走进山里，看见一条小河。").append(i).append('\n');
        return text.toString();
    }

    @Test
    public void unknownTypeOpensAsTextAndMissingOrEmptyFilesFail() throws Exception {
        Books books = new Books(tmp.getRoot());
        assertTrue(books.open(books.write("notes.xyz", story().getBytes("UTF-8")).getPath()));
        assertTrue(books.engine.getPageText().startsWith("他走进山里，看见一条小河。0"));

        assertFalse(books.open(tmp.getRoot() + "/missing.txt"));
        assertFalse(books.open(books.write("empty.txt", new byte[0]).getPath()));
    }
}
