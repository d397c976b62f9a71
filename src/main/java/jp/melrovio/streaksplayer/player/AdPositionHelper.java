/*
 * Builds and filters ordered maps of ad positions from three sources: VMAP ad breaks,
 * caller-supplied CSAI ad definitions and HLS segments that carry date-range tags. Every map comes
 * from createSortedAdMap, which sorts keys ascending except that -1 goes last. Each key maps to a
 * list of CSAIAdWrapper objects sharing that start position. mergeAds and updateRateAd key entries
 * by each wrapper's getStartOffsetMs. convertDateRangeToCSAIAd keys them by a corrected
 * millisecond position and pairs each ad-insertion range with the next content range to find where
 * the ad ends. selectAds, selectPriRolls and selectScteAd pick subsets by offset type.
 */
package jp.melrovio.streaksplayer.player;

import android.text.TextUtils;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.StreaksSegmentDateRanges;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.imaad.VmapLoader.VmapResult;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;
import jp.melrovio.streaksplayer.model.CSAIAdWrapper;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRCSAIAd;

public class AdPositionHelper {
    public static final String TAG = "AdPositionHelper";

    /**
     * @param vastAds
     * @param ads
     * @return 広告採用対象の広告
     */
    public static SortedMap<Long, List<CSAIAdWrapper>> mergeAds(VmapResult vastAds, List<STRCSAIAd> ads, long vmapCurrentTime) {
        // VMAP breaks are added before the CSAI list, so at a shared key the VMAP wrappers come
        // first in the list.
        SortedMap<Long, List<CSAIAdWrapper>> adMap = createSortedAdMap();
        // 広告処理
        if (vastAds != VmapResult.EMPTY) {
            List<Float> keys = vastAds.getKeys();
            VMAP vmap = vastAds.getVmap();
            for (Float offset : keys) {
                // Offsets below -1 are dropped, while -1 itself is kept and labelled "end" below.
                if (offset < -1.0F) {
                    continue;
                }
                List<AdBreak> adBreaks = vmap.getAdBreaks(offset);
                if (adBreaks == null) {
                    continue;
                }
                for (AdBreak adBreak : adBreaks) {
                    // A break without an ad tag URI yields no wrapper, so an offset whose breaks
                    // all lack a URI gets no key.
                    if (TextUtils.isEmpty(adBreak.adSource.adTagURI)) {
                        continue;
                    }
                    STRCSAIAd.Builder vmapAdBuilder = new STRCSAIAd.Builder()
                            .type("vast")
                            .src(adBreak.adSource.adTagURI);
                    // These are exact float comparisons: 0 becomes "start", -1 becomes "end", and
                    // any other offset is written with Float.toString, so 30 becomes "30.0".
                    if (offset.floatValue() == 0f) {
                        vmapAdBuilder.timeOffset("start");
                    } else if (offset.floatValue() == -1f) {
                        vmapAdBuilder.timeOffset("end");
                    } else {
                        vmapAdBuilder.timeOffset(offset.toString());
                    }
                    CSAIAdWrapper wrapper = new CSAIAdWrapper(vmapAdBuilder.build());
                    // Start and end are equal, so a VMAP entry marks a point rather than a span.
                    wrapper.startOffset = offset;
                    wrapper.endOffset = offset;
                    wrapper.adBreak = adBreak;

                    // Appends to any list already under this key, so breaks sharing a start
                    // position stay together in arrival order.
                    List<CSAIAdWrapper> wrappers = adMap.get(wrapper.getStartOffsetMs());
                    if (wrappers == null) {
                        wrappers = new ArrayList<>();
                        adMap.put(wrapper.getStartOffsetMs(), wrappers);
                    }
                    wrappers.add(wrapper);
                }
            }
        }
        if (ads != null) {
            // Negative times are clamped to 0; other values are divided by 1000, so 5,000,000
            // becomes 5,000. The result is the reference time passed to each AdBreak.
            long vmapCurrentTimeMicroSec = vmapCurrentTime >= 0L ? vmapCurrentTime / 1000L : 0L;
            for (STRCSAIAd ad : ads) {
                if (ad == null) {
                    continue;
                }
                // Ads whose getTypeFlg is 1 never enter the map.
                if (ad.getTypeFlg() == 1) {
                    continue;
                }
                CSAIAdWrapper wrapper = new CSAIAdWrapper(ad);
                // Offset type 1 ads skip this step and keep the offsets set by the CSAIAdWrapper
                // constructor. Other types take their offset from an AdBreak built against the
                // reference time, and a result below -1 drops the ad.
                if (ad.getOffsetType() != 1) {
                    AdBreak adBreak = new AdBreak(ad, vmapCurrentTimeMicroSec);
                    float offset = adBreak.timeOffset.getFloatOffset();
                    if (offset < -1.0F) {
                        continue;
                    }
                    wrapper.adBreak = adBreak;
                    wrapper.startOffset = offset;
                    wrapper.endOffset = offset;
                }

                List<CSAIAdWrapper> wrappers = adMap.get(wrapper.getStartOffsetMs());
                if (wrappers == null) {
                    wrappers = new ArrayList<>();
                    adMap.put(wrapper.getStartOffsetMs(), wrappers);
                }
                wrappers.add(wrapper);
            }
        }
        return adMap;
    }

    /**
     * Returns the start-position ads as a flat list, with VMAP breaks at offset 0 first and then
     * CSAI ads of offset type 0. Unlike mergeAds, it does not check getTypeFlg and does not assign
     * endOffset.
     */
    public static List<CSAIAdWrapper> selectPriRolls(VmapResult vastAds, List<STRCSAIAd> ads) {
        List<CSAIAdWrapper> list = new ArrayList<>();

        if (vastAds != VmapResult.EMPTY) {
            VMAP vmap = vastAds.getVmap();
            List<AdBreak> adBreaks = vmap.getAdBreaks(0F);
            for (AdBreak adBreak : adBreaks) {
                if (TextUtils.isEmpty(adBreak.adSource.adTagURI)) {
                    continue;
                }
                STRCSAIAd.Builder vmapAdBuilder = new STRCSAIAd.Builder()
                        .type("vast")
                        .src(adBreak.adSource.adTagURI)
                        .timeOffset("start");
                CSAIAdWrapper wrapper = new CSAIAdWrapper(vmapAdBuilder.build());
                wrapper.startOffset = 0f;
                wrapper.adBreak = adBreak;
                list.add(wrapper);
            }
        }
        if (ads != null) {
            for (STRCSAIAd ad : ads) {
                if (ad == null) {
                    continue;
                }
                if (ad.getOffsetType() != 0) {
                    continue;
                }
                CSAIAdWrapper wrapper = new CSAIAdWrapper(ad);
                // The AdBreak is built with a reference time of 0, and startOffset is set to 0
                // regardless of what the ad declares.
                wrapper.adBreak = new AdBreak(ad, 0L);
                wrapper.startOffset = 0f;
                list.add(wrapper);
            }
        }
        return list;
    }

    /**
     * オフセット種別が1の最初の広告を返します
     *
     * @param ads
     * @return
     */
    public static STRCSAIAd selectScteAd(List<STRCSAIAd> ads) {
        // A null list gives null, as does a list without an offset type 1 ad; only the first match
        // is returned.
        if (ads == null) {
            return null;
        }
        for (STRCSAIAd ad : ads) {
            if (ad.getOffsetType() == 1) {
                return ad;
            }
        }
        return null;
    }

    /**
     * 指定のオフセット種別の広告を選択します
     */
    public static SortedMap<Long, List<CSAIAdWrapper>> selectAds(SortedMap<Long, List<CSAIAdWrapper>> adMap, int[] selectTypes) {
        // With no types to match, the same map instance is returned, not a copy.
        if (selectTypes == null || selectTypes.length == 0) {
            return adMap;
        }
        SortedMap<Long, List<CSAIAdWrapper>> filterMap = createSortedAdMap();
        // A null adMap gives an empty map.
        if (adMap != null) {
            for (Long offsetTime : adMap.keySet()) {
                List<CSAIAdWrapper> wrappers = adMap.get(offsetTime);
                // Keys with a null or empty list are left out of the result.
                if (wrappers == null || wrappers.isEmpty()) {
                    continue;
                }
                // 初回だけitemを取ってきてstrategyType比較する(基本的に一種類の広告しか入らないはずだ)
                int adOffsetType = wrappers.get(0).ad.getOffsetType();
                // A match puts the original list object into the new map, so the filtered map
                // shares its lists with adMap.
                for (int selectType : selectTypes) {
                    if (selectType == adOffsetType) {
                        filterMap.put(offsetTime, wrappers);
                        break;
                    }
                }
            }
        }
        return filterMap;
    }

    /**
     * オフセット種別が3の広告の位置を再計算した広告マップを返します。
     *
     * @param ads
     * @param mediaDuration
     * @return
     */
    public static SortedMap<Long, List<CSAIAdWrapper>> updateRateAd(SortedMap<Long, List<CSAIAdWrapper>> ads, long mediaDuration) {
        // Rebuilds the map from scratch so that offset type 3 entries can move to a new key; every
        // other wrapper is re-inserted under its current start offset.
        SortedMap<Long, List<CSAIAdWrapper>> adMap = createSortedAdMap();
        // Clamps and divides by 1000 in the same way as mergeAds; for example, a mediaDuration of
        // 600,000,000 gives 600,000.
        long vmapCurrentTimeMicroSec = mediaDuration >= 0L ? mediaDuration / 1000L : 0L;
        if (ads != null) {
            for (Long key : ads.keySet()) {
                List<CSAIAdWrapper> wrappers = ads.get(key);
                if (wrappers == null) {
                    continue;
                }
                for (CSAIAdWrapper wrapper : wrappers) {
                    // The wrapper is changed in place, so the wrappers in the input map also see
                    // the new adBreak and offsets.
                    if (wrapper.ad.getOffsetType() == 3) {
                        AdBreak adBreak = new AdBreak(wrapper.ad, vmapCurrentTimeMicroSec);
                        float offset = adBreak.timeOffset.getFloatOffset();
                        if (offset < -1.0F) {
                            // A recomputed offset below -1 leaves this wrapper out of the result
                            // entirely.
                            continue;
                        }
                        wrapper.adBreak = adBreak;
                        wrapper.startOffset = offset;
                        wrapper.endOffset = offset;
                    }

                    List<CSAIAdWrapper> wrappers2 = adMap.get(wrapper.getStartOffsetMs());
                    if (wrappers2 == null) {
                        wrappers2 = new ArrayList<>();
                        adMap.put(wrapper.getStartOffsetMs(), wrappers2);
                    }
                    wrappers2.add(wrapper);
                }
            }
        }
        return adMap;
    }

    private static SortedMap createSortedAdMap() {
        // Sorts ascending with -1 after every other key, so keys -1, 0 and 30000 iterate as 0,
        // 30000, -1; equal keys compare as 0, so a put on an existing key replaces its list.
        Comparator<Long> comparator = (Long o1, Long o2) -> {
            if (o1.equals(o2)) {
                return 0;
            }
            if (o1.equals(-1L)) { // -1は最大値になります。
                return 1;
            } else if (o2.equals(-1L)) {
                return -1;
            }
            return Long.compare(o1, o2);
        };
        return new TreeMap(comparator);
    }

    /**
     * Walks the playlist segments in order. A segment whose date ranges include an ad insertion
     * with an id opens an ad range, and the next segment with a non-ad range that has an id closes
     * it. Keys and wrapper offsets are shifted back by correctionTime in milliseconds. The entries
     * appended to adRanges hold the unshifted start, the end and the planned duration, all in
     * milliseconds. Each wrapper is a copy of ad that carries the scte35Out of the first ad
     * insertion in the opening segment.
     */
    public static SortedMap<Long, List<CSAIAdWrapper>> convertDateRangeToCSAIAd(List<long[]> adRanges, List<HlsMediaPlaylist.Segment> dateRanges, long correctionTime, boolean isAds, STRCSAIAd ad) {
        SortedMap<Long, List<CSAIAdWrapper>> adMap = createSortedAdMap();
        HlsMediaPlaylist.Segment adRangeInProgress = null;
        for (HlsMediaPlaylist.Segment dateRange : dateRanges) {
            if (dateRange == null || StreaksSegmentDateRanges.of(dateRange).isEmpty()) {
                continue;
            }
            // Segments with a negative relative start are skipped, so their tags neither open nor
            // close a range.
            if (dateRange.relativeStartTimeUs < 0) {
                continue;
            }

            // 広告でない区間（広告区間の終了）
            DateRangeParams cotentRangeParams = findContentDateRange(dateRange);
            // 広告の開始区間
            DateRangeParams adRangeParams = findAdInsertionRange(dateRange);
            // The content check runs before the ad check, so a segment that carries both first
            // closes the open range and then opens a new one at itself.
            if (cotentRangeParams != null) {
                if (adRangeInProgress == null) {
                    // A content range with no open ad range is ignored.
                    continue;
                }
                // Example: an ad range at 120,000,000 µs gives 120,000 ms, and with a
                // correctionTime of 20,000 the key is 100,000 and startOffset is 100.0. A content
                // range at 150,000,000 µs then gives an end of 150,000 ms and an endOffset of
                // 130.0.
                long adRangeStart = adRangeInProgress.relativeStartTimeUs / 1000L;
                long adRangeStartPosMs = adRangeStart - correctionTime;

                // Holds milliseconds from getPlannedDurationMillis and is stored as the third
                // element of the adRanges entry.
                long adPlannedDurationInSec = getPlannedDurationMillis(adRangeInProgress);
                long adRangeEnd = Util.usToMs(dateRange.relativeStartTimeUs);
                long adRangeEndPosMs = adRangeEnd - correctionTime;

                DateRangeParams adParam = findFirstAdInsertion(adRangeInProgress);

                List<CSAIAdWrapper> ads2 = new ArrayList<>();
                CSAIAdWrapper wrapper = new CSAIAdWrapper(ad.buildupon().scte35(adParam != null ? adParam.scte35Out : null).build());
                // Wrapper offsets are in seconds, while map keys stay in milliseconds.
                wrapper.startOffset = adRangeStartPosMs / 1000.0F;
                wrapper.endOffset = adRangeEndPosMs / 1000.0F;

                ads2.add(wrapper);
                // put replaces any list already under this key rather than appending to it.
                adMap.put(adRangeStartPosMs, ads2);
                if (adRanges != null) {
                    adRanges.add(new long[]{adRangeStart, adRangeEnd, adPlannedDurationInSec});
                }
                // Cleared so that a later content range does not close the same ad range a second
                // time.
                adRangeInProgress = null;
            }
            if (adRangeParams != null) {
                // With two ad starts in a row, the earlier range has no content end, so
                // addDateRangeAd closes it using its planned duration.
                if (adRangeInProgress != null) {
                    addDateRangeAd(adRanges, adMap, adRangeInProgress, ad, correctionTime);
                }
                // 新区間開始
                adRangeInProgress = dateRange;
            }
        }
        // A range still open after the last segment is closed by its planned duration in the same
        // way.
        if (adRangeInProgress != null) {
            addDateRangeAd(adRanges, adMap, adRangeInProgress, ad, correctionTime);
        }

        return adMap;
    }

    /**
     * Closes a range that has no content boundary by taking the end as the start plus the planned
     * duration; for example, a start of 120,000 ms with a planned duration of 30 seconds gives
     * 150,000 ms. From convertDateRangeToCSAIAd, the segment was opened by a non-null
     * findAdInsertionRange result, so the guard below passes.
     */
    private static void addDateRangeAd(List<long[]> adRanges, SortedMap<Long, List<CSAIAdWrapper>> adMap, HlsMediaPlaylist.Segment adRangeInProgress, STRCSAIAd ad, long correctionTime) {
        DateRangeParams adStartParams = findAdInsertionRange(adRangeInProgress);
        if (adStartParams != null) {
            long adRangeStart = adRangeInProgress.relativeStartTimeUs / 1000L;
            // correctionTime = ミリ秒単位
            long adRangeStartPos = adRangeStart - correctionTime;
            long adPlannedDurationInSec = getPlannedDurationMillis(adRangeInProgress);
            long adRangeEnd = adRangeStart + adPlannedDurationInSec;
            long adRangeEndPos = adRangeEnd - correctionTime;
            DateRangeParams adParam = findFirstAdInsertion(adRangeInProgress);

            List<CSAIAdWrapper> ads2 = new ArrayList<>();
            CSAIAdWrapper wrapper = new CSAIAdWrapper(ad.buildupon().scte35(adParam != null ? adParam.scte35Out : null).build());
            wrapper.startOffset = adRangeStartPos / 1000.0F;
            wrapper.endOffset = adRangeEndPos / 1000.0F;

            ads2.add(wrapper);
            adMap.put(adRangeStartPos, ads2);
            if (adRanges != null) {
                adRanges.add(new long[]{adRangeStart, adRangeEnd, adPlannedDurationInSec});
            }
        }
    }

    /**
     * Returns the first date range that is an ad insertion with a non-empty id, or null.
     */
    private static DateRangeParams findAdInsertionRange(HlsMediaPlaylist.Segment dateRange) {
        if (dateRange == null) {
            return null;
        }

        final int length = StreaksSegmentDateRanges.of(dateRange).size();
        for (int i = 0; i < length; i++) {
            DateRangeParams drp = (DateRangeParams) StreaksSegmentDateRanges.of(dateRange).get(i);

            if (drp.isAdInsertion() && !TextUtils.isEmpty(drp.id)) {
                return drp;
            }
        }
        return null;
    }

    /**
     * Returns the first date range that is not an ad insertion and has a non-empty id, or null.
     */
    private static DateRangeParams findContentDateRange(HlsMediaPlaylist.Segment dateRange) {
        if (dateRange == null) {
            return null;
        }
        final int length = StreaksSegmentDateRanges.of(dateRange).size();
        for (int i = 0; i < length; i++) {
            DateRangeParams drp = (DateRangeParams) StreaksSegmentDateRanges.of(dateRange).get(i);

            if (!drp.isAdInsertion() && !TextUtils.isEmpty(drp.id)) {
                return drp;
            }
        }
        return null;
    }

    /**
     * Unlike findAdInsertionRange, this does not check the id, so it can return an ad insertion
     * with an empty id that comes before the one that opened the range.
     */
    private static DateRangeParams findFirstAdInsertion(HlsMediaPlaylist.Segment adRange) {
        if (adRange != null && !StreaksSegmentDateRanges.of(adRange).isEmpty()) {
            Iterator iterator = StreaksSegmentDateRanges.of(adRange).iterator();

            DateRangeParams drp;
            do {
                // The ranges ran out without an ad insertion, so the result is null.
                if (!iterator.hasNext()) {
                    return null;
                }

                drp = (DateRangeParams) iterator.next();
            } while (!drp.isAdInsertion());

            return drp;
        } else {
            return null;
        }
    }

    /**
     * Converts plannedDuration from seconds to milliseconds, truncating, so "30.5" gives 30500. It
     * returns -1 when there is no ad insertion. A plannedDuration that is null or not a number
     * makes Double.parseDouble throw.
     */
    private static long getPlannedDurationMillis(HlsMediaPlaylist.Segment adRange) {
        if (adRange != null && StreaksSegmentDateRanges.of(adRange) != null) {
            DateRangeParams adPram = findFirstAdInsertion(adRange);
            return adPram == null ? -1L : (long) (Double.parseDouble(adPram.plannedDuration) * 1000.0D);
        } else {
            return -1L;
        }
    }
}
