/*
 * Static helpers for request data: they read the SIM subscriber ID through the telephony service
 * of the application context, map its leading digits to a carrier label, URL-encode and decode
 * strings, and escape text for HTML. IMSI is filled once when the class is first loaded, so the
 * application context must already be available then. GetNetWork instead reads the ID afresh on
 * each call. UrlEncode goes through UrlDecode so that a value is encoded exactly once.
 */
package com.ixvenia.net.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixvenia.app.LXApplication;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class HttpUtility {

    public final static String IMSI = HttpUtility.GetIMSI();
    public static String GetIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) LXApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The ID can be null, for example without a SIM, so callers of this method and of IMSI
        // must allow for null.
        return telephonyManager.getSubscriberId();
    }

    public static String GetNetWork() {
        String imsi = GetIMSI();
        if (imsi != null) {
            // Only the prefix is compared, so an ID beginning 46001 returns that branch's label. A
            // null ID or any unlisted prefix gives the empty string.
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                // 中国移动
                return "中国移动";
            } else if (imsi.startsWith("46001")) {
                // 中国联通
                return "中国联通 ";
            } else if (imsi.startsWith("46003")) {
                // 中国电信
                return "中国电信 ";
            }
        }
        return "";
    }

    public static String UrlEncode(String str) {
        //防止重复转译出问题
        if (TextUtils.isEmpty(str))
            return "";

        try {
            // Decoding first makes already-encoded input come out the same as raw input: "a%20b"
            // decodes to "a b" and encodes to "a+b", just as raw "a b" does, instead of becoming
            // "a%2520b". A raw '+' is read as a space on the way, so "1+1" still returns "1+1".
            return URLEncoder.encode(UrlDecode(str));
        } catch (IllegalArgumentException e) {
            // Not a valid encoding, such as a lone '%': the value is raw and is encoded as it is.
            return URLEncoder.encode(str);
        }

    }

    public static String UrlDecode(String str) {
        if (TextUtils.isEmpty(str))
            return "";

        return URLDecoder.decode(str);
    }

    /**
     * Input must not be null. "\r\n" becomes <br>, a lone '\r' is dropped and a lone '\n' passes
     * through unchanged. Each pair of spaces becomes " &nbsp;" so runs survive HTML whitespace
     * collapsing, e.g. four spaces give " &nbsp; &nbsp;".
     */
    public static String HtmlEncode(final String input) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0, n = input.length(); i < n; i++) {
            char ch = input.charAt(i);
            switch (ch) {
                case '\r':
                    if (i < n - 1 && input.charAt(i + 1) == '\n') {
                        buff.append("<br>");
                        i++;
                    }
                    break;
                case ' ':
                    if (i < n - 1 && input.charAt(i + 1) == ' ') {
                        buff.append(" &nbsp;");
                        i++;
                    } else {
                        buff.append(ch);
                    }
                    break;
                // Escaping these four characters keeps the text from being read as tags, attribute
                // quotes or the start of an entity.
                case '<':
                    buff.append("&lt;");
                    break;
                case '>':
                    buff.append("&gt;");
                    break;
                case '&':
                    buff.append("&amp;");
                    break;
                case '"':
                    buff.append("&quot;");
                    break;
                // Only the symbols listed here become entities. Every other character, including
                // other non-ASCII ones, falls to default and is copied unchanged.
                case '€':
                    buff.append("&euro;");
                    break;
                case '¥':
                    buff.append("&yen;");
                    break;
                case '©':
                    buff.append("&copy;");
                    break;
                case '®':
                    buff.append("&reg;");
                    break;
                case '™':
                    buff.append("&#153;");
                    break;
                default:
                    buff.append(ch);
                    break;
            }
        }
        return buff.toString();
    }
}
