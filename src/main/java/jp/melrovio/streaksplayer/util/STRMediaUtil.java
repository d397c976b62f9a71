/*
 * Turns media JSON into an STRMedia and rewrites the URLs of CSAI ads by putting macro values into
 * bracketed tags. fromJson reads the media-level fields and hands source parsing to
 * STRSourceUtil.parse, passing the optional platform through. The ArrayList overload of
 * replaceAdSrc rebuilds each source so that its ads go through the List overload. That overload
 * does the substitution per ad and can append leftover macros as query parameters. It then fills a
 * fixed set of placeholders with runtime values.
 */
package jp.melrovio.streaksplayer.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRTracks;
import jp.melrovio.streaksplayer.platform.STRPlatform;

import org.json.JSONObject;

public class STRMediaUtil {

    // CONSTANTS ///////////////////////////////////////////////////////////////
    public static final String TAG = "STRMediaUtil";

    /**
     * Group 1 is the opening delimiter, group 2 the tag text and group 3 the closing delimiter;
     * the tag text is matched lazily and cannot contain any delimiter character, so for
     * "u?id=[uid]&t=[ts]" it yields "uid" and then "ts".
     */
    private static final Pattern REGEX_AD_TAG =
        Pattern.compile("([\\[|\\{])([^\\[|\\{|\\]|\\}]+?)([\\]|\\}])");

    // PUBLIC METHODS //////////////////////////////////////////////////////////
    public static ArrayList<STRSource> replaceAdSrc(@Nullable ArrayList<STRSource> sources,
        @Nullable Map<String, String> macro, @Nullable String prefix)
    {
        // A null list or macro map returns the argument itself, not a copy.
        if (sources == null || macro == null) {
            return sources;
        }
        ArrayList<STRSource> replaced = new ArrayList<>();
        for (STRSource source: sources) {
            // Each source is rebuilt through its builder with its ad list replaced by the
            // rewritten one; the order of the sources is kept.
            replaced.add(source.buildUpon().csaiAds(replaceAdSrc(
                source.getCsaiAds(), macro, prefix)).build());
        }
        return replaced;
    }

    @Deprecated
    @Nullable
    public static STRMedia fromJson(@Nonnull String json) {
        // Passing no platform means parse keeps the sources in JSON order, with no DRM-based
        // reordering or removal.
        return fromJson(json, null);
    }

    @Nullable
    public static STRMedia fromJson(@Nonnull String json, @Nullable STRPlatform platform) {
        // Any exception, from malformed JSON or from any of the nested parsers, yields null, so
        // callers must handle a null media.
        try {
            JSONObject jsonObject = new JSONObject(json);
            return new STRMedia.Builder()
                .id(STRJSONUtil.optString(jsonObject, "id"))
                .refId(STRJSONUtil.optString(jsonObject, "ref_id"))
                .projectId(STRJSONUtil.optString(jsonObject, "project_id"))
                .name(STRJSONUtil.optString(jsonObject, "name"))
                .adFields(STRJSONUtil.optStringMap(jsonObject.optJSONObject("ad_fields")))
                .type(STRJSONUtil.optString(jsonObject, "type"))
                .sources(STRSourceUtil.parse(jsonObject, platform))
                .tracks(STRTracks.parse(jsonObject))
                .customData(STRJSONUtil.optMap(jsonObject.optJSONObject("custom_data")))
                .build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null ads are dropped and ads with an empty original URL are kept as the same object. Every
     * other ad is rebuilt from its original URL, so repeated calls start again from the untouched
     * template rather than stacking changes.
     */
    public static List<STRCSAIAd> replaceAdSrc(@Nullable List<STRCSAIAd> ads,
        @Nullable Map<String, String> macro, @Nullable String prefix)
    {
        if (ads == null || macro == null) {
            return ads;
        }
        List<STRCSAIAd> replaced = new ArrayList<>();
        Matcher matcher;
        for (STRCSAIAd ad: ads) {
            if (ad == null) {
                continue;
            }
            String orgSrc = ad.getOrgSrc();
            if (TextUtils.isEmpty(orgSrc)) {
                replaced.add(ad);
                continue;
            }
            // The copy loses each key whose tag is found in the URL, so afterwards it holds only
            // the macro keys that had no tag.
            Map<String, String> usedMacro = new HashMap<>(macro);

            StringBuffer src = new StringBuffer().append(orgSrc);
            StringBuffer removedMacroSrc;
            // With a prefix, only tags starting with it are candidates, and the prefix is stripped
            // before lookup: prefix "m." and tag "[m.uid]" with macro {uid=42} gives "42".
            if (!TextUtils.isEmpty(prefix)) {
                matcher = REGEX_AD_TAG.matcher(orgSrc);
                removedMacroSrc = new StringBuffer();

                while (matcher.find()) {
                    String adTag = matcher.group(2);
                    if (adTag != null && adTag.startsWith(prefix)) {
                        String validAdTag = adTag.substring(prefix.length());
                        if (macro.containsKey(validAdTag)) {
                            String value = macro.get(validAdTag);
                            // A key mapped to null leaves the tag text in place, because the tail
                            // copy keeps unreplaced matches. It still removes the key from the
                            // leftovers, so the key is not appended as a query parameter.
                            if (value != null) {
                                // quoteReplacement makes '$' and '\' in macro values literal
                                // instead of group references.
                                matcher.appendReplacement(removedMacroSrc,
                                    Matcher.quoteReplacement(value));
                            }
                            usedMacro.remove(validAdTag);
                        }
                    }
                }
                // Copies everything after the last replacement; with no replacement the whole
                // original URL is copied.
                matcher.appendTail(removedMacroSrc);
            } else {
                matcher = REGEX_AD_TAG.matcher(src.toString());
                removedMacroSrc = new StringBuffer();

                while (matcher.find()) {
                    String adTag = matcher.group(2);
                    if (macro.containsKey(adTag)) {
                        String value = macro.get(adTag);
                        if (value != null) {
                            matcher.appendReplacement(removedMacroSrc,
                                Matcher.quoteReplacement(value));
                        }
                        usedMacro.remove(adTag);
                    }
                }
                matcher.appendTail(removedMacroSrc);
            }
            String adSrc = removedMacroSrc.toString();
            // Only for offset types 1, 2 and 3 are the leftover keys appended. For example, macro
            // {uid=42, app=x} on a URL with just [uid] gains "app=x" as an encoded query
            // parameter, with null values sent as empty strings.
            if ((ad.getOffsetType() == 1
                || ad.getOffsetType() == 2
                || ad.getOffsetType() == 3)
                && !usedMacro.isEmpty())
            {
                Uri.Builder adSrcBuilder = Uri.parse(adSrc).buildUpon();
                for (Map.Entry<String, String> entry: usedMacro.entrySet()) {
                    String value = entry.getValue();
                    String key = entry.getKey();
                    if (value == null) {
                        value = "";
                    }
                    adSrcBuilder.appendQueryParameter(key, value);
                }
                adSrc = adSrcBuilder.toString();
            }
            // These placeholders are filled after macro substitution, so a macro key such as
            // "timestamp" is substituted first. [timestamp] and [correlator] get the same
            // millisecond value.
            if (!TextUtils.isEmpty(adSrc)) {
                String timestamp = String.valueOf(System.currentTimeMillis());
                String res =
                    adSrc.replace("[timestamp]", timestamp)
                        .replace("[correlator]", timestamp);
                StringBuilder random = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    random.append(new Random().nextInt(10));
                }
                // Parsing the ten digits as a Long drops leading zeros, so "0012345678" becomes
                // "12345678".
                adSrc = res.replace("[avail.random]", String.valueOf(Long.valueOf(random.toString())))
                    .replace("[session.referer]", "");
            }

            // The rebuilt ad copies only type, original URL and time offset from the input, plus
            // the new src.
            replaced.add(new STRCSAIAd.Builder().type(ad.getType()).orgSrc(ad.getOrgSrc())
                .src(adSrc).timeOffset(ad.getTimeOffset()).build());
        }
        return replaced;
    }

}
