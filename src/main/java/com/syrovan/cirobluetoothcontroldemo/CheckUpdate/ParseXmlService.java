/*
 * Flattens an XML stream into its non-blank text nodes, in order, using the platform pull parser
 * with UTF-8 input. Element names and attributes are dropped, so callers pick values by their
 * position in the list.
 */
package com.syrovan.cirobluetoothcontroldemo.CheckUpdate;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ParseXmlService {
    /**
     * The text of each element that holds text, in document order; a bad document throws.
     */
    public List<String> parseXml(InputStream inStream) throws Exception {
        List<String> list = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                list.add(parser.getText().trim());
            }
        }
        return list;
    }
}
