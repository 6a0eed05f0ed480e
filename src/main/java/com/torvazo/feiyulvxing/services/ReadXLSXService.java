/*
 * Imports countries into the database from a bundled xlsx workbook. onStartCommand starts a thread
 * that checks whether the table is empty. If it is, readCountries unzips the workbook and keeps
 * only the shared-strings part and the first sheet. readSharedStrings turns the first part into an
 * index table, readRows uses that table to resolve the sheet's cells by column reference, and the
 * rows then become CountryInfoEntity objects. dbManager is injected in the constructor, before any
 * start command arrives.
 */
package com.torvazo.feiyulvxing.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Xml;

import com.google.common.io.ByteStreams;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.database.entity.CountryInfoEntity;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

/**
 * Started service that fills the country table from the bundled workbook countries.xlsx when the
 * table is empty, on a background thread, then stops. The first sheet holds a header row, then one
 * row a country: name, pinyin, hot (1/0), code, area code.
 */
public class ReadXLSXService extends Service {

    private static final String TAG = "ReadXLSXService";

    /**
     * Opened from the app's assets; if the file is missing, open throws an IOException, which is
     * logged and nothing is imported.
     */
    static final String ASSET_NAME = "countries.xlsx";

    /**
     * Set by the object graph in the constructor, so it is ready before the import thread uses it.
     */
    @Inject
    DBManager dbManager;

    /**
     * The system builds services through the no-argument constructor, so injection runs here.
     */
    public ReadXLSXService() {
        super();
        App.getInstance().getGraph().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The database query and the parsing run off the main thread; each start command launches
        // its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only an empty table is filled, so a later start leaves existing rows alone.
                    if (dbManager.queryCountryInfoList().isEmpty()) {
                        List<CountryInfoEntity> countries = readCountries(getAssets().open(ASSET_NAME));
                        dbManager.insertCountryInfoList(countries);
                        TSLog.i(TAG, "imported " + countries.size() + " countries");
                    }
                } catch (IOException | XmlPullParserException e) {
                    // A missing or unreadable workbook is only logged; the table stays empty, so
                    // the next start tries again.
                    TSLog.e(TAG, "cannot read " + ASSET_NAME + ": " + e);
                }
                // Runs after an import, a skipped import or a logged failure, and ends the
                // service.
                stopSelf();
            }
        }).start();
        // The thread stops the service itself, and the system is not asked to restart it if the
        // process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; it offers no binding.
        return null;
    }

    /**
     * The countries of the workbook's first sheet; rows without a name are left out.
     */
    static List<CountryInfoEntity> readCountries(InputStream in) throws IOException, XmlPullParserException {
        // Both stay null when the workbook lacks that entry.
        byte[] sharedStrings = null;
        byte[] sheet = null;
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            // The zip's entries can come in any order, so both parts are buffered before parsing;
            // the sheet needs the shared strings to resolve its cells.
            while ((entry = zip.getNextEntry()) != null) {
                if ("xl/sharedStrings.xml".equals(entry.getName())) {
                    // ZipInputStream reports end of stream at each entry's boundary, so only this
                    // entry is read.
                    sharedStrings = ByteStreams.toByteArray(zip);
                } else if ("xl/worksheets/sheet1.xml".equals(entry.getName())) {
                    sheet = ByteStreams.toByteArray(zip);
                }
            }
        } finally {
            // Closing the zip stream also closes the asset stream passed in.
            zip.close();
        }
        List<CountryInfoEntity> countries = new ArrayList<>();
        // A workbook with no first sheet yields an empty list, not an error.
        if (sheet == null) {
            return countries;
        }
        // A workbook with no shared-strings part gets an empty table.
        List<String> strings = sharedStrings == null ? new ArrayList<String>() : readSharedStrings(sharedStrings);
        List<List<String>> rows = readRows(sheet, strings);
        // Row 0 is the header.
        for (int i = 1; i < rows.size(); i++) {
            List<String> row = rows.get(i);
            // Columns: 0 name, 1 pinyin, 2 hot flag, 3 code, 4 area code; a missing cell reads as
            // null, and only the exact text "1" marks a country as hot.
            String name = cell(row, 0);
            if (!TextUtils.isEmpty(name)) {
                countries.add(new CountryInfoEntity(null, name, cell(row, 1), "1".equals(cell(row, 2)), cell(row, 3), cell(row, 4)));
            }
        }
        return countries;
    }

    private static XmlPullParser newParser(byte[] xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // Namespace processing makes getName return local names such as "si" and "c", with no
        // prefix.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
        return parser;
    }

    /**
     * xl/sharedStrings.xml: one string an si element, the text of its t elements joined.
     */
    private static List<String> readSharedStrings(byte[] xml) throws IOException, XmlPullParserException {
        List<String> strings = new ArrayList<>();
        XmlPullParser parser = newParser(xml);
        StringBuilder text = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "si".equals(parser.getName())) {
                text = new StringBuilder();
            } else if (event == XmlPullParser.START_TAG && "t".equals(parser.getName()) && text != null) {
                // nextText moves to the t's end tag; the text of every t in one si is appended,
                // e.g. runs "Hong " and "Kong" give "Hong Kong".
                text.append(parser.nextText());
            } else if (event == XmlPullParser.END_TAG && "si".equals(parser.getName())) {
                // The list position is the shared-string index that cells of type "s" refer to.
                strings.add(text.toString());
                text = null;
            }
        }
        return strings;
    }

    /**
     * The sheet's rows, each cell at the column of its reference (A is 0); a cell of type "s"
     * holds an index into the shared strings, any other its value.
     */
    private static List<List<String>> readRows(byte[] xml, List<String> strings) throws IOException, XmlPullParserException {
        List<List<String>> rows = new ArrayList<>();
        XmlPullParser parser = newParser(xml);
        List<String> row = null;
        int column = 0;
        String type = null;
        String value = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Taken before the branch because both start and end tags are matched by name.
            String name = parser.getName();
            if (event == XmlPullParser.START_TAG) {
                if ("row".equals(name)) {
                    row = new ArrayList<>();
                } else if ("c".equals(name) && row != null) {
                    // A cell without an r attribute takes the row's next free position,
                    // row.size().
                    column = columnIndex(parser.getAttributeValue(null, "r"), row.size());
                    type = parser.getAttributeValue(null, "t");
                    // Reset so that a cell with no v or t child is not stored.
                    value = null;
                } else if (("v".equals(name) || "t".equals(name)) && row != null) {
                    value = parser.nextText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("c".equals(name) && row != null && value != null) {
                    // Pads with nulls so a skipped column keeps its place, e.g. cells A1 and C1
                    // give [a, null, c].
                    while (row.size() <= column) {
                        row.add(null);
                    }
                    // For type "s" the value is a shared-string index, e.g. "3" picks the fourth
                    // string.
                    row.set(column, "s".equals(type) ? strings.get(Integer.parseInt(value.trim())) : value);
                } else if ("row".equals(name) && row != null) {
                    // Rows are appended in document order without padding, so readCountries'
                    // header skip counts row elements, not sheet row numbers.
                    rows.add(row);
                    row = null;
                }
            }
        }
        return rows;
    }

    /**
     * The column of a cell reference such as "B7" (1); without one, the next column.
     */
    private static int columnIndex(String reference, int next) {
        if (TextUtils.isEmpty(reference)) {
            return next;
        }
        int column = 0;
        // Only the leading letters count, read as base 26 with A as 1: "AB12" gives 1*26+2 = 28.
        for (int i = 0; i < reference.length() && Character.isLetter(reference.charAt(i)); i++) {
            column = column * 26 + (Character.toUpperCase(reference.charAt(i)) - 'A' + 1);
        }
        // Makes the value zero-based, so "A" maps to 0 and "AB" to 27.
        return column - 1;
    }

    private static String cell(List<String> row, int column) {
        // A column past the row's end reads as null, as happens when trailing cells are empty.
        return column < row.size() ? row.get(column) : null;
    }
}
