/*
 * Rewrites text so that emoji code points become markup, using lookup tables read from two raw XML
 * resources. Each table maps a list of one or more code points, parsed from the hex text of e
 * elements, to that text. The private constructor, reached through getInstance, loads the main
 * table; the alternate table is filled only when loadAltEmojis is called, and until then no
 * alternate matches occur. replaceEmojis walks the code points and tries, in order: a pair in the
 * main table, a single in the main table, a pair in the alternate table, then a single in the
 * alternate table.
 */
package com.talbetor.wescene.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talbetor.wescene.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("NewApi")
public class EmojiParser {

    /**
     * Keys are lists, so lookups depend on List equality: a freshly built ArrayList holding the
     * same values finds the entry.
     */
    private HashMap<List<Integer>, String> emojiMap = new HashMap<>();
    private HashMap<List<Integer>, String> emojiAltMap = new HashMap<>();
    /**
     * Holds names in file order, including duplicates; the getter returns this list itself.
     */
    private ArrayList<String> emojiNames = new ArrayList<>();

    /**
     * Created on the first getInstance call; Contexts passed in later calls are ignored.
     */
    private static EmojiParser instance;

    @Override
    public String toString() {
        return super.toString();
    }

    private EmojiParser(Context ctx) {
        loadEmojis(ctx);
    }

    public static EmojiParser getInstance(Context ctx) {
        if (instance == null) {
            instance = new EmojiParser(ctx);
        }
        return instance;
    }

    public ArrayList<String> getEmojiNames() {
        return emojiNames;
    }

    /**
     * Loads only while the alternate map is empty, so repeated calls parse the resource once, as
     * long as it yields at least one entry.
     */
    public void loadAltEmojis(Context ctx) {
        if (emojiAltMap == null || emojiAltMap.size() == 0) {
            emojiAltMap = new HashMap<>();
            ArrayList<String> rawNames = new ArrayList<>();
            try {
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                        .newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();
                InputStream in_s = ctx.getResources().openRawResource(
                        R.raw.emoji_alt_map);
                parser.setInput(in_s, "UTF-8");
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equals("e")) {
                                String rawStr = parser.nextText();
                                rawNames.add(rawStr);
                                List<Integer> tempList = new ArrayList<>();
                                // Text longer than 6 characters is split on underscores, each part
                                // read as hex, so "abcd_ef01" becomes [0xabcd, 0xef01]. Shorter
                                // text is parsed as one hex number. A parse error ends the loop,
                                // keeping only entries read before it.
                                if (rawStr.length() > 6) {
                                    String[] rawList = rawStr.split("\\_");
                                    for (String item : rawList) {
                                        tempList.add(Integer.parseInt(item, 16));
                                    }
                                } else {
                                    tempList.add(Integer.parseInt(rawStr, 16));
                                }
                                emojiAltMap.put(tempList, rawStr);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (parser.getName().equals("dict")) {
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    public void loadEmojis(Context ctx) {
        // As with the alternate table, the resource is parsed only while the map is empty.
        if (emojiMap == null || emojiMap.size() == 0) {
            emojiMap = new HashMap<>();
            try {
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                        .newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();
                InputStream in_s = ctx.getResources().openRawResource(
                        R.raw.emoji_map);
                parser.setInput(in_s, "UTF-8");
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equals("e")) {
                                // nextText returns the element's text and moves the parser to its
                                // end tag, so the following next call continues after this
                                // element.
                                String rawStr = parser.nextText();
                                emojiNames.add(rawStr);
                                List<Integer> tempList = new ArrayList<>();
                                if (rawStr.length() > 6) {
                                    String[] rawList = rawStr.split("\\_");
                                    for (String item : rawList) {
                                        tempList.add(Integer.parseInt(item, 16));
                                    }
                                } else {
                                    tempList.add(Integer.parseInt(rawStr, 16));
                                }
                                emojiMap.put(tempList, rawStr);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (parser.getName().equals("dict")) {
                            }
                            break;
                    }
                    event = parser.next();
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * For example, with code points A B C where the pair A,B is in the main table under n, the
     * output is "[e]n[/e]" followed by C handled alone. A match in the alternate table emits a
     * fixed bracketed placeholder without the code. Unmatched code points are copied unchanged.
     * Null or empty input gives "".
     */
    public String replaceEmojis(String raw) {
        if (raw != null && raw.length() > 0) {
            StringBuilder builder = new StringBuilder();
            String emojiCode = null;
            int[] textArray = toCodePoints(raw);
            for (int x = 0; x < textArray.length; x++) {
                List<Integer> pairs = new ArrayList<>();
                if ((x + 1) < textArray.length) {
                    pairs.add(textArray[x]);
                    pairs.add(textArray[x + 1]);
                    if (emojiMap.containsKey(pairs)) {
                        emojiCode = emojiMap.get(pairs);
                        if (emojiCode != null) {
                            builder.append("[e]" + emojiCode + "[/e]");
                        }
                        // Skips the second code point of the matched pair so it is not processed
                        // again.
                        x++;
                    } else {
                        // The same list is cleared and refilled to retry the lookup with a single
                        // code point.
                        pairs.clear();
                        pairs.add(textArray[x]);
                        if (emojiMap.containsKey(pairs)) {
                            emojiCode = emojiMap.get(pairs);
                            if (emojiCode != null) {
                                builder.append("[e]" + emojiCode + "[/e]");
                            }
                        } else {
                            pairs.clear();
                            pairs.add(textArray[x]);
                            pairs.add(textArray[x + 1]);
                            String altCode;
                            if (emojiAltMap.containsKey(pairs)) {
                                altCode = emojiAltMap.get(pairs);
                                if (altCode != null) {
                                    builder.append("[" + "表情" + "]");
                                }
                                x++;
                            } else {
                                pairs.clear();
                                pairs.add(textArray[x]);
                                if (emojiAltMap.containsKey(pairs)) {
                                    altCode = emojiAltMap.get(pairs);
                                    if (altCode != null) {
                                        builder.append("[" + "表情" + "]");
                                    }
                                } else {
                                    builder.append(Character
                                            .toChars(textArray[x]));
                                }
                            }
                        }
                    }
                } else {
                    pairs.add(textArray[x]);
                    String altCode;
                    if (emojiMap.containsKey(pairs)) {
                        emojiCode = emojiMap.get(pairs);
                        if (emojiCode != null) {
                            builder.append("[e]" + emojiCode + "[/e]");
                        }
                    } else {
                        if (emojiAltMap.containsKey(pairs)) {
                            altCode = emojiAltMap.get(pairs);
                            if (altCode != null) {
                                builder.append("[" + "表情" + "]");
                            }
                        } else {
                            builder.append(Character.toChars(textArray[x]));
                        }
                    }
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    @SuppressLint("NewApi")
    private int[] toCodePoints(String str) {
        char[] ach = str.toCharArray();
        int len = ach.length;
        int[] acp = new int[Character.codePointCount(ach, 0, len)];
        int j = 0;
        for (int i = 0, cp; i < len; i += Character.charCount(cp)) {
            cp = Character.codePointAt(ach, i);
            acp[j++] = cp;
        }
        return acp;
    }
}
