/*
 * Round-trips objects through LXFileStorage's Save and read, and runs a small LXSQLHelper subclass
 * against a real SQLite table through its insert, exec, update, delete and select wrappers.
 */
package com.ixvenia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvenia.bean.CPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Objects saved to files and read back; a helper subclass over a real table. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Test
	public void objectsSurviveSaveAndRead() {
		String path = RuntimeEnvironment.getApplication().getFilesDir() + "/cache/a/page.obj";
		CPage page = new CPage(3, 20, 50);
		assertTrue(LXFileStorage.Save(page, path));
		CPage back = (CPage) LXFileStorage.read(path);
		// The pages are compared through their getInParamsStyle output.
		assertEquals(page.getInParamsStyle(), back.getInParamsStyle());

		// Saving a list to the same path replaces the earlier object.
		assertTrue(LXFileStorage.Save(new ArrayList<>(Arrays.asList("a", "b")), path));
		assertEquals(Arrays.asList("a", "b"), LXFileStorage.read(path));
		// A plain Object is not Serializable, so Save returns false. Reading a path that was never
		// written gives null.
		assertFalse(LXFileStorage.Save(new Object(), path + "2"));
		assertNull(LXFileStorage.read(path + "2"));
	}

	/**
	 * Opens notes.db at version 1. onCreate makes the note table through Exec on the database
	 * being created, and onUpgrade does nothing.
	 */
	static class Notes extends LXSQLHelper {
		Notes() {
			super("notes.db", 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Exec("create table note(id integer primary key, body text)", db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Test
	public void helperWritesAndSelectsRows() {
		Notes notes = new Notes();
		ContentValues v = new ContentValues();
		v.put("body", "first");
		// The integer primary key makes row ids 1, 2 and 3 in insert order, and Insert returns the
		// new id.
		assertEquals(1, notes.Insert("note", null, v));
		v.put("body", "second");
		assertEquals(2, notes.Insert("note", null, v));
		assertTrue(notes.Exec("insert into note(body) values('third')", true));
		// A statement on a missing table makes Exec return false instead of throwing.
		assertFalse(notes.Exec("insert into nothing values(1)"));
		v.put("body", "changed");
		// Update and Delete return the number of rows affected. Row 2 is changed and row 1 is
		// deleted.
		assertEquals(1, notes.Update("note", v, "id=?", new String[] { "2" }));
		assertEquals(1, notes.Delete("note", "id=?", new String[] { "1" }));

		// Rows 2 and 3 remain, so ordering by id puts "changed" first.
		Cursor c = notes.Select("select body from note order by id");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("changed", c.getString(0));
		c.close();
		c = notes.Select("note", new String[] { "id" }, "body=?", new String[] { "third" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(3, c.getInt(0));
		c.close();
		// An insert into a missing table returns -1.
		assertEquals(-1, notes.Insert("nothing", null, v));
		notes.close();
	}
}
