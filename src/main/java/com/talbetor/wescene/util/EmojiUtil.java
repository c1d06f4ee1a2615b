package com.talbetor.wescene.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.talbetor.wescene.application.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji travel in text as tags "[e]code[/e]"; the picture for a code is the drawable
 * "emoji_" + code.
 */
public class EmojiUtil {

    private static final String PREFIX = "emoji_";

    private static final Pattern TAG = Pattern.compile("\\[e\\](.*?)\\[/e\\]");

    /**
     * The tag for an emoji, given its code or its drawable name ("emoji_" + code).
     */
    public static String toEmojiTag(String name) {
        if (name.startsWith(PREFIX)) {
            name = name.substring(PREFIX.length());
        }
        return "[e]" + name + "[/e]";
    }

    /**
     * The text with each tag shown as its picture. The tag text stays underneath, so toString()
     * gives the tagged text back; a tag with no drawable stays plain text.
     */
    public static SpannableStringBuilder parseEmoji(String text, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = TAG.matcher(builder.toString());
        int size = DensityUtil.dpToPx(20);
        while (matcher.find()) {
            int resId = context.getResources().getIdentifier(PREFIX + matcher.group(1), "drawable",
                    context.getPackageName());
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Typed text ready to send: emoji characters from the keyboard become tags (see EmojiParser).
     */
    public static String encode(String text) {
        return EmojiParser.getInstance(MyApplication.appContext).replaceEmojis(text);
    }
}
