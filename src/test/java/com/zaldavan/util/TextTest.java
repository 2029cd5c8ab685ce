/*
 * Tests ArgumentParser, AssertHelper, TableRanderer and TemplateFormatter on small inputs,
 * checking the text output exactly.
 */
package com.zaldavan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void argumentsAreNameColonValue() {
        // "-db:jdbc:x:1" splits at its first colon, giving db = "jdbc:x:1". A repeated name keeps
        // its last value, while "-nocolon", "plain" and "-:empty" leave nothing under their names.
        ArgumentParser args = new ArgumentParser(new String[] {"-db:jdbc:x:1", "-user:ann", "plain", "-nocolon", "-:empty", "-user:bob"});
        assertEquals("jdbc:x:1", args.getArgument("db"));
        assertEquals("bob", args.getArgument("user"));
        assertNull(args.getArgument("nocolon"));
        assertNull(args.getArgument(""));
        assertEquals("none", args.getArgument("plain", "none"));
    }

    @Test
    public void assertionsThrowWhenTurnedOn() {
        AssertHelper.makeAssert(true, "fine");
        // A false condition throws AssertionError carrying the message.
        assertEquals("broken", assertThrows(AssertionError.class, () -> AssertHelper.makeAssert(false, "broken")).getMessage());
    }

    @Test
    public void tableColumnsCountWideCharactersTwice() {
        Object[][] table = {{"id", "名字"}, {"1", null}, {"22", "ab"}};
        // Each column is as wide as its widest cell plus five: "22" gives 7, and "名字", counted as
        // 4, gives 9; a null cell becomes 9 blanks.
        String body = "1      " + "         \r\n" + "22     " + "ab       \r\n";
        // With true, a row of "=" that is 7 + 9 = 16 long follows the header.
        assertEquals("id     名字     \r\n" + StringHelper.repeatString("=", 16) + "\r\n" + body, new TableRanderer(table, true).rander());
        assertEquals("id     名字     \r\n" + body, new TableRanderer(table, false).rander());
    }

    @Test
    public void templatesReplaceKnownNames() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("x", 1);
        params.put("name", "Ann");
        // A % that does not close a known name stays as text, and so do unknown names and names
        // containing a space.
        assertEquals("50% 1", TemplateFormatter.formatString("50% %x%", params));
        assertEquals("Hi Ann, %missing% %a b%", TemplateFormatter.formatString("Hi %name%, %missing% %a b%", params));

        File file = tmp.newFile();
        Files.write(file.toPath(), "Dear %name%".getBytes());
        assertEquals("Dear Ann", TemplateFormatter.formatFile(file.getPath(), params));
        assertFalse(FilesTest.isOpen(file));

        // formatTemplate looks under conf/templates relative to the working directory, so the file
        // is made there and deleted afterwards.
        File template = new File("conf/templates/unit-test.template");
        template.getParentFile().mkdirs();
        Files.write(template.toPath(), "To %name%".getBytes());
        try {
            assertEquals("To Ann", TemplateFormatter.formatTemplate("unit-test", params));
        } finally {
            template.delete();
        }
    }
}
