package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.offline.DownloadException;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.DashWrappingSegmentIndex;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.UriUtil;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.melrovio.streaksplayer.LongDownloadTask;
import jp.melrovio.streaksplayer.download.enums.DownloadError;
import jp.melrovio.streaksplayer.model.DashSkipOption;
import jp.melrovio.streaksplayer.util.IterableNodeList;
import jp.melrovio.streaksplayer.util.STRUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings({"deprecation"})
public final class STRDashDownloader extends STRDashSegmentDownloader<DashManifest> {

    private static final String TAG = STRDashDownloader.class.getSimpleName();

    private static final int DEFAULT_TIMEOUT_MINUTES = 1;

    private static final String CONTENT_TYPE_AUDIO = "audio";
    private static final String CONTENT_TYPE_VIDEO = "video";
    private static final String LINE_SEPARATOR = "line.separator";
    private static final String MPEG_DASH_VIDEO_URL_FILE = "index.mpd";
    private static final String TAG_CONTENT_TYPE = "contentType";
    private static final String TAG_ADAPTATIONSET = "AdaptationSet";
    private static final String TAG_REPRESENTATION = "Representation";
    private static final String TAG_SEGMENT_BASE = "SegmentBase";
    private static final String TAG_BASEURL = "BaseURL";
    private static final String MIME_TYPE_VIDEO_WEBM = "video/webm";
    private static final String MIME_TYPE_VIDEO_MP4 = "video/mp4";
    private static final String MIME_TYPE_AUDIO_WEBM = "audio/webm";
    private static final String MIME_TYPE_AUDIO_MP4 = "audio/mp4";
    private static final String TAG_MIME_TYPE = "mimeType";
    private static final String TAG_REPRESENTATION_ID = "id";

    private static final String TAG_SEGMENT_LIST = "SegmentList";
    private static final String TAG_SEGMENT_URL_TAG = "SegmentURL";
    private static final String TAG_PERIOD = "Period";
    private static final String TAG_BASEURL_ALTERNATIVE = "BaseURLAlternative";
    private static final String TAG_BANDWIDTH = "bandwidth";
    private static final String TAG_SOURCE_URL = "sourceURL";
    private static final String TAG_SOURCE_URL_ALTERNATIVE = "sourceURLAlternative";
    private static final String TAG_INITIALIZATION = "initialization";
    private static final String TAG_INITIALIZATION_ALTERNATIVE = "initializationAlternative";
    private static final String TAG_SEGMENT_TEMPLATE = "SegmentTemplate";
    private static final String TAG_MEDIA = "media";
    private static final String TAG_MEDIA_ALTERNATIVE = "mediaAlternative";
    private static final String TAG_INITIALIZATION_TAG = "Initialization";

    // User agent passed again to each ManifestDownloadTask created by savedManifest.
    private String mUserAgent;
    // Upper bandwidth bound, compared with the bandwidth attribute during DOM pruning and with
    // Format.bitrate in getSegments.
    private int mMaxBitrate;
    // Set by savedManifest to the URI of the most recent manifest request.
    private Uri mManifestUrl;

    private DashSkipOption mSkipOption;

    // The pending or last manifest save task; savedManifest cancels it before starting a
    // replacement, and cancel() stops and clears it.
    private STRDownloadTask manifestDownloadTask;

    // Filled by getSegments with one URI per processed adaptation set; this class appends to it
    // and does not reset it.
    private List<String> mLastSegmentUrls = new ArrayList<>();

    // The manifest URI and user agent go to the superclass; the bitrate cap and skip option are
    // kept for manifest rewriting, segment planning and getSkipOption.
    public STRDashDownloader(Context context, String userAgent, Uri manifestUri, int maxBitrate, DashSkipOption skipOption) {
        super(context, userAgent, manifestUri, null);
        mMaxBitrate = maxBitrate;
        mUserAgent  = userAgent;
        mSkipOption = skipOption;
    }

    // Downloads the manifest as XML and writes an edited, offline-playable copy to downloadedFile
    // instead of the raw bytes. load drives the work: it keeps one Representation per group, then
    // walks the tree resolving BaseURL chains so segment URLs are rewritten relative to the
    // correct remote location.
    public static class ManifestDownloadTask extends LongDownloadTask {
        public static final String TAG = "ManifestDownloadTask";

        /**
         * Bandwidth cap used by selectRepresentation when pruning the DOM.
         */
        final int maxBitrate;

        public ManifestDownloadTask(Looper mainLoop, Uri uri, File downloadedFile, String userAgent, int maxBitrate, STRDownloadTask.Callback callback) {
            super(mainLoop, uri, downloadedFile, userAgent, callback);
            this.maxBitrate = maxBitrate;
        }

        /**
         * Builds the local name from the URI's path segments only, so scheme, host and query take
         * no part and two remote URLs with the same path map to the same name. Returns null for a
         * null URI.
         */
        private static String createFileName(Uri uri) {
            if (uri != null) {
                return STRUtil.join(uri.getPathSegments());
            }
            return null;
        }

        /**
         * Reads the manifest through the task's dataSource and dataSpec, edits the DOM in place,
         * serializes it with a default Transformer and writes the text to downloadedFile.
         * IOExceptions propagate unchanged; parser, transformer or number-format failures are
         * wrapped in an IOException so callers see one failure type.
         */
        @Override
        public void load() throws IOException {
            dataSource.resetBytesRead();
            DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
            FileWriter fileWriter = null;
            try {
                inputStream.open();
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document document = builder.parse(inputStream);
                // Relative URLs are resolved against the manifest's own URI string, which is the
                // starting base before any BaseURL is applied.
                parse(document,uri.toString(),maxBitrate);
                StringWriter stringWriter = new StringWriter();
                StreamResult result = new StreamResult(stringWriter);
                DOMSource source = new DOMSource(document);
                // Serialization finishes in memory before the FileWriter opens the file, so a
                // transform failure leaves an earlier file untouched.
                TransformerFactory.newInstance().newTransformer().transform(source, result);
                fileWriter = new FileWriter(downloadedFile);
                fileWriter.write(stringWriter.toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("Manifestの保存に失敗しました。", e);
            } finally {
                // Both close even on failure; fileWriter may still be null here.
                Util.closeQuietly(inputStream);
                Util.closeQuietly(fileWriter);
            }
        }


        /**
         * Pruning must finish before rewriting so that only the kept Representation's URLs are
         * converted. Both passes start at the document's top-level children, normally the MPD
         * element.
         */
        private void parse(Document document, String rootPath, int maxBitrate) {
            NodeList root = document.getChildNodes();
            for (Node mpdNode : new IterableNodeList(root)) {
                selectRepresentationByGroup(mpdNode, maxBitrate);
            }
            for (Node mpdNode : new IterableNodeList(root)) {
                parseManifestRoot(mpdNode, rootPath);
            }
        }

        /**
         * Hands each element child of every top-level Period to selectRepresentation; elements
         * such as BaseURL contain no Representation and come back unchanged.
         */
        void selectRepresentationByGroup(Node mpdNode, int maxBitrate) {
            NodeList mpdChildren = mpdNode.getChildNodes();
            for (Node periodNode : new IterableNodeList(mpdChildren)) {
                if (!TAG_PERIOD.equals(periodNode.getNodeName())) {
                    continue;
                }
                NodeList periodChildren = periodNode.getChildNodes();
                for (Node adaptationSet : new IterableNodeList(periodChildren)) {
                    if (adaptationSet.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Element representationGroup = (Element) adaptationSet;
                    selectRepresentation(representationGroup, maxBitrate);

                }
            }
        }

        /**
         * Reduces the group to a single Representation, which ends up as the group's last child.
         * getElementsByTagName searches all descendants, not only direct children. A bandwidth
         * that is missing or not positive is skipped, while a non-numeric one throws
         * NumberFormatException, which load wraps.
         */
        void selectRepresentation(Element representationGroup, int maxBitrate) {
            NodeList representations = representationGroup.getElementsByTagName(TAG_REPRESENTATION);
            NodeList children = representationGroup.getElementsByTagName(TAG_REPRESENTATION);
            if (representations == null || representations.getLength() == 0) {
                return;
            }

            // 上限以下で最大のビットレートを選び、該当がなければ最小のビットレートを使う
            int selectedBitrate = 0;
            // maxIndex stays -1 when nothing fits under the cap; minIndex starts at 0, so the
            // first item is kept if no entry has a usable bandwidth. Example: bandwidths 500000,
            // 1000000 and 2000000 with cap 1500000 keep 1000000; with cap 300000 none fit and
            // 500000 is kept.
            int maxIndex = -1;
            int minIndex = 0;
            int minBitrate = 0;
            for (int i = 0, length = representations.getLength(); i < length; i++) {
                Node node = representations.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element representation = (Element) node;
                String strBitrate =
                        representation.getAttribute(TAG_BANDWIDTH);
                if (TextUtils.isEmpty(strBitrate)) {
                    continue;
                }
                int bitrate = Integer.parseInt(strBitrate);
                if (bitrate <= 0) {
                    continue;
                }
                if (minBitrate == 0 || bitrate < minBitrate) {
                    minBitrate = bitrate;
                    minIndex = i;
                }
                if (bitrate <= maxBitrate && selectedBitrate < bitrate) {
                    selectedBitrate = bitrate;
                    maxIndex = i;
                }
            }
            Node targetRep = representations.item(maxIndex != -1 ? maxIndex : minIndex);
            // A deep copy is taken first because the removal loop below also detaches targetRep.
            Node copyRep = representationGroup.getOwnerDocument().importNode(targetRep, true);
            // Runs backwards because the list is live: removing a later item leaves lower indexes
            // valid.
            for (int i = representations.getLength() - 1; i >= 0; i--) {
                Node item = representations.item(i);
                item.getParentNode().removeChild(item);
            }
            // The copy becomes a direct child of the group, placed after any other children such
            // as SegmentTemplate.
            representationGroup.appendChild(copyRep);

        }

        /**
         * Debug helper that prints an indented dump of node to standard output under a title line;
         * transform errors are printed and swallowed.
         */
        void printXML(Node node, String title) {

            try {
                // Transformer transformerの設定
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");

                // DOMSourceの設定
                DOMSource source = new DOMSource(node);

                // StreamResultの設定 consoleに出力したい場合は引数にstd outを設定する
                StreamResult result = new StreamResult(System.out);
                System.out.println("----- " + title + " -----");

                // 変換実行
                transformer.transform(source, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * ここから順次チャイルドノードを取り出し処理をおこなう
         *
         * @param n
         */
        void parseManifestRoot(Node n, String rootPath) {
            // Walks n's children in document order. The first BaseURL rebases rootPath for the
            // siblings after it, Periods are rewritten with the base in effect, and any other node
            // is searched recursively with that base. Later BaseURL elements at the same level are
            // ignored.
            final NodeList nodes = n.getChildNodes();
            boolean isFoundBaseUrl = false;
            for (Node node : new IterableNodeList(nodes)) {
                final String name = node.getNodeName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                switch (name) {
                    case TAG_BASEURL:
                        if (!isFoundBaseUrl) {
                            // UriUtil.resolve lets an absolute BaseURL replace the base and a
                            // relative one extend it; the new value is local to this call, so the
                            // caller's base is unaffected.
                            rootPath = UriUtil.resolve(rootPath,
                                    node.getTextContent());
                            isFoundBaseUrl = true;
                        }
                        break;
                    case TAG_PERIOD:
                        parsePeriod(node, rootPath);
                        break;
                    default:
                        parseManifestRoot(node, rootPath);
                        break;
                }
            }
        }

        /**
         * Applies the same first-BaseURL rule inside a Period and dispatches segment descriptions
         * and AdaptationSets with the base in effect at that point; a BaseURL placed after them
         * does not reach them.
         */
        private void parsePeriod(Node node, String rootPath) {
            final NodeList children = node.getChildNodes();
            boolean isFoundBaseUrl = false;
            for (Node child : new IterableNodeList(children)) {
                String name = child.getNodeName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                switch (name) {
                    case TAG_BASEURL:
                        if (!isFoundBaseUrl) {
                            rootPath = UriUtil.resolve(rootPath,
                                    child.getTextContent());
                            isFoundBaseUrl = true;
                        }
                        break;
                    case TAG_SEGMENT_TEMPLATE:
                        parseSegmentTemplate(child, rootPath);
                        break;
                    case TAG_ADAPTATIONSET:
                        parseAdaptationSet(child, rootPath);
                        break;
                    case TAG_SEGMENT_LIST:
                        parseSegmentList(child, rootPath);
                        break;
                    case TAG_SEGMENT_BASE:
                        parseSegmentBase(child, rootPath);
                        break;
                }
            }
        }

        /**
         * Converts the Initialization sourceURL and points the parent's first BaseURL at the local
         * copy of rootPath, creating that BaseURL before node if absent. It then inserts a
         * BaseURLAlternative holding the remote rootPath directly before the SegmentBase.
         */
        private void parseSegmentBase(Node node, String rootPath) {
            Node previous = node.getPreviousSibling();
            // A BaseURLAlternative directly before this node is what this method inserts, so its
            // presence marks the SegmentBase as already converted and prevents a second rewrite if
            // the node is met again.
            if (previous != null && TAG_BASEURL_ALTERNATIVE.equals(previous.getNodeName())) {
                // 変換済みのSegmentBaseは再処理しない
                return;
            }
            parseChildURLNode(node, rootPath);

            Node parent = node.getParentNode();
            NodeList nodes = parent.getChildNodes();

            Node baseURLNode = null;
            for (Node resultNode : new IterableNodeList(nodes)) {
                String name = resultNode.getNodeName();
                if (TAG_BASEURL.equals(name)) {
                    baseURLNode = resultNode;
                    break;
                }
            }

            // When no BaseURL child exists, one is created with the remote base and placed before
            // node; its text is replaced just below.
            if (baseURLNode == null || baseURLNode.getNodeType() != Node.ELEMENT_NODE) {
                baseURLNode = node.getOwnerDocument().createElement(TAG_BASEURL);
                baseURLNode.setTextContent(rootPath);
                parent.insertBefore(baseURLNode, node);
            }

            String baseUrl = rootPath;
            // The local URL is the offline directory path followed by createFileName of the remote
            // base. An existing BaseURL's text is overwritten here, so the remote value survives
            // only in BaseURLAlternative.
            baseURLNode.setTextContent("file://" + STROfflinePlaybackManager.getInstance().getPath() + createFileName(Uri.parse(baseUrl)));
            Node baseUrlAlternative = node.getOwnerDocument().createElement(TAG_BASEURL_ALTERNATIVE);
            baseUrlAlternative.setTextContent(baseUrl);
            parent.insertBefore(baseUrlAlternative, node);
        }

        /**
         * Same first-BaseURL rule as parsePeriod; Representations go to parseRepresentation, so
         * their own BaseURL can extend the AdaptationSet's base.
         */
        private void parseAdaptationSet(Node node, String rootPath) {
            final NodeList resultNodes = node.getChildNodes();

            boolean isFoundBaseUrl = false;
            for (Node resultNode : new IterableNodeList(resultNodes)) {
                String name = resultNode.getNodeName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                switch (name) {
                    case TAG_BASEURL:
                        if (!isFoundBaseUrl) {

                            rootPath = UriUtil.resolve(rootPath,
                                    resultNode.getTextContent());
                            isFoundBaseUrl = true;
                        }
                        break;
                    case TAG_SEGMENT_BASE:
                        parseSegmentBase(resultNode, rootPath);
                        break;
                    case TAG_SEGMENT_LIST:
                        parseSegmentList(resultNode, rootPath);
                        break;
                    case TAG_SEGMENT_TEMPLATE:
                        parseSegmentTemplate(resultNode, rootPath);
                        break;
                    case TAG_REPRESENTATION:
                        parseRepresentation(resultNode, rootPath);
                        break;
                }
            }

        }

        /**
         * Converts the template's child URL nodes, then its initialization and media attributes.
         * Each non-empty value is resolved against rootPath, kept in the matching *Alternative
         * attribute, and replaced by the local file URL.
         */
        private void parseSegmentTemplate(Node segmentTemplate, String rootPath) {
            Element element = (Element) segmentTemplate;

            parseChildURLNode(segmentTemplate, rootPath);

            String initializationStr = element.getAttribute(
                    TAG_INITIALIZATION);
            if (!TextUtils.isEmpty(initializationStr)) {

                String fullURL = UriUtil.resolve(rootPath, initializationStr);
                String fileUrl = "file://" + STROfflinePlaybackManager.getInstance().getPath() + createFileName(Uri.parse(fullURL));
                element.setAttribute(TAG_INITIALIZATION_ALTERNATIVE, fullURL);
                element.setAttribute(TAG_INITIALIZATION, fileUrl);
            }

            String mediaStr = element.getAttribute(
                    TAG_MEDIA);
            if (!TextUtils.isEmpty(mediaStr)) {

                String fullURL = UriUtil.resolve(rootPath,
                        mediaStr);
                String fileUrl = "file://" + STROfflinePlaybackManager.getInstance().getPath() + createFileName(Uri.parse(fullURL));

                element.setAttribute(TAG_MEDIA_ALTERNATIVE,
                        fullURL);
                element.setAttribute(TAG_MEDIA, fileUrl);
            }

        }

        /**
         * A SegmentList only has child URL nodes to convert; unlike SegmentBase, no BaseURL is
         * added for it.
         */
        private void parseSegmentList(Node segmentList, String rootPath) {
            parseChildURLNode(segmentList, rootPath);
        }

        /**
         * Scans parent's direct children for Initialization and SegmentURL nodes and passes them
         * to modifyUrl, using sourceURL for the former and media for the latter.
         */
        private void parseChildURLNode(Node parent, String rootPath) {
            NodeList resultNodes = parent.getChildNodes();
            Node initialization = null;
            Node segmentUrl_ = null;
            for (Node resultNode : new IterableNodeList(resultNodes)) {
                String name = resultNode.getNodeName();
                if (TAG_INITIALIZATION_TAG.equals(name)) {
                    initialization = resultNode;
                } else if (TAG_SEGMENT_URL_TAG.equals(name)) {
                    segmentUrl_ = resultNode;
                }
            }

            // The node-type check guards the cast, since modifyUrl works on attributes.
            if (initialization != null
                    && initialization.getNodeType() == Node.ELEMENT_NODE) {
                modifyUrl((Element) initialization, rootPath,
                        TAG_SOURCE_URL, TAG_SOURCE_URL_ALTERNATIVE);

            }

            if (segmentUrl_ != null && segmentUrl_.getNodeType() == Node.ELEMENT_NODE) {
                modifyUrl((Element) segmentUrl_, rootPath,
                        TAG_MEDIA, TAG_MEDIA_ALTERNATIVE);
            }

        }


        /**
         * Uses the same first-BaseURL rule at Representation level, then converts SegmentTemplate,
         * SegmentList and SegmentBase children with the base in effect at that point.
         */
        private void parseRepresentation(Node node, String rootPath) {

            final NodeList resultNodes = node.getChildNodes();
            int count = resultNodes.getLength();

            boolean isFoundBaseUrl = false;

            for (int i = 0; i < count; i++) {
                Node resultNode = resultNodes.item(i);

                String name = resultNode.getNodeName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                switch (name) {
                    case TAG_BASEURL:
                        if (!isFoundBaseUrl) {
                            rootPath = UriUtil.resolve(rootPath,
                                    resultNode.getTextContent());
                            isFoundBaseUrl = true;
                        }
                        break;
                    case TAG_SEGMENT_TEMPLATE:
                        parseSegmentTemplate(resultNode, rootPath);
                        break;
                    case TAG_SEGMENT_LIST:
                        parseSegmentList(resultNode, rootPath);
                        break;
                    case TAG_SEGMENT_BASE:
                        parseSegmentBase(resultNode, rootPath);
                        break;
                }
            }
        }


        /**
         * 属性のURLをローカルファイルのURLに変更し、元のURLを代替属性に設定する
         *
         * @param element
         * @param rootPath
         * @param sourceTag
         * @param alternativeTag
         */
        private void modifyUrl(Element element, String rootPath,
                               String sourceTag, String alternativeTag) {
            final String src = element.getAttribute(sourceTag);
            if (!TextUtils.isEmpty(src)) {
                String fullURL = UriUtil.resolve(rootPath, src);
                String fileUrl = "file://" + STROfflinePlaybackManager.getInstance().getPath() + createFileName(Uri.parse(fullURL));
                element.setAttribute(alternativeTag, fullURL);
                element.setAttribute(sourceTag, fileUrl);
            }
        }
    }

    // Stops and clears the manifest save task, then runs the superclass cancellation.
    @Override
    public void cancel() {
        if (manifestDownloadTask != null) {
            manifestDownloadTask.cancel();
            manifestDownloadTask = null;
        }
        super.cancel();
    }

    // Returns the live list filled by getSegments, not a copy.
    @Override
    protected List<String>getLastSegmentUrls() {
        return mLastSegmentUrls;
    }

    @Override
    protected DashSkipOption getSkipOption() {
        return mSkipOption;
    }

    @Override
    public void release() {
        super.release();
    }

    // Starts saving the rewritten offline manifest from the same URI, then parses the manifest
    // through the given dataSource for segment planning. The task fetches the URI on its own,
    // separate from this parse, and its failures reach notifyExceptionListener through the
    // callback instead of being thrown here.
    @Override
    public DashManifest getManifest(DataSource dataSource, DataSpec dataSpec) throws IOException {

        savedManifest(dataSpec.uri);

        return ParsingLoadable.load(dataSource, new DashManifestParser(), dataSpec, C.DATA_TYPE_MANIFEST);
    }

    // Cancels any running save, then starts a new task whose target is index.mpd in the offline
    // directory, so every call writes to the same file.
    private void savedManifest(Uri uri) {
        mManifestUrl = uri;
        if (manifestDownloadTask != null) {
            manifestDownloadTask.cancel();
        }
        File downloadedFile = new File(STROfflinePlaybackManager.getInstance().getPath(), MPEG_DASH_VIDEO_URL_FILE);
        manifestDownloadTask = new ManifestDownloadTask(Looper.getMainLooper(),
                uri, downloadedFile, mUserAgent,
                mMaxBitrate, new STRDownloadTask.Callback<Long>() {
            @Override
            public void onFail(Exception e) {
                // A save failure becomes a download-failure error for the exception listener;
                // success needs no action here.
                notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, e.toString(), ""));
            }

            @Override
            public void onSuccess(Long aLong) {
                // nothing to do
            }
        });
        manifestDownloadTask.exec();
    }

    // Collects segments period by period in manifest order, each adaptation set contributing one
    // representation; start times are absolute, offset by each period's start.
    @Override
    protected List<Segment> getSegments(DataSource dataSource, DashManifest manifest, boolean allowIncompleteList)
            throws IOException {
        ArrayList<Segment> segments = new ArrayList<>();
        for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
            Period period = manifest.getPeriod(periodIndex);
            long periodStartUs = Util.msToUs(period.startMs);
            long periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
            List<AdaptationSet> adaptationSets = period.adaptationSets;
            for (int adaptationSetIndex = 0; adaptationSetIndex < adaptationSets.size();
                 adaptationSetIndex++) {
                AdaptationSet adaptationSet = adaptationSets.get(adaptationSetIndex);
                addSegmentsForAdaptationSet(dataSource, adaptationSet, periodStartUs, periodDurationUs,
                        allowIncompleteList, mMaxBitrate, segments, mLastSegmentUrls);
            }
        }
        return segments;
    }

    // Picks the target by the same rule as the DOM pruning but reads Format.bitrate and does not
    // skip non-positive values. Comparisons are strict, so ties keep the earlier index.
    private static void addSegmentsForAdaptationSet(
            DataSource dataSource,
            AdaptationSet adaptationSet,
            long periodStartUs,
            long periodDurationUs,
            boolean allowIncompleteList,
            int maxBitrate,
            ArrayList<Segment> out,
            List<String> mLastSegmentUrls) throws IOException {
        // 上限以下で最大のビットレートを選び、該当がなければ最小のビットレートを使う
        int selectedBitrate = 0;
        // Example: bitrates 400000 and 800000 with a cap of 600000 give targetIndex 0, and a cap
        // of 1000000 gives 1.
        int maxIndex = -1;
        int minIndex = 0;
        int minBitrate = 0;
        for (int i = 0; i < adaptationSet.representations.size(); i++) {
            int bitrate = adaptationSet.representations.get(i).format.bitrate;
            if (minBitrate == 0 || minBitrate > bitrate) {
                minBitrate = bitrate;
                minIndex = i;
            }
            if (maxBitrate >= bitrate && selectedBitrate < bitrate) {
                selectedBitrate = bitrate;
                maxIndex = i;
            }
        }
        int targetIndex = maxIndex != -1 ? maxIndex : minIndex;

        // Only targetIndex passes, so at most one representation per set is added.
        for (int i = 0; i < adaptationSet.representations.size(); i++) {
            if (i != targetIndex) {
                continue;
            }

        Representation representation =
                adaptationSet.representations.get(i);
        DashSegmentIndex segmentIndex;
        // DownloadException is an IOException, so the missing-index error thrown here is caught
        // below as well. With allowIncompleteList the representation is skipped; otherwise the
        // error propagates.
        try {
            segmentIndex = getSegmentIndex(dataSource, adaptationSet.type, representation);
            if (segmentIndex == null) {
                throw new DownloadException("Missing segment index");
            }
        } catch (IOException e) {
            if (!allowIncompleteList) {
                throw e;
            }
            continue;
        }
            long segmentCount = segmentIndex.getSegmentCount(periodDurationUs);
            // -1 is the index's unbounded count, meaning no segment count is known for this period
            // duration; this is rejected even when incomplete lists are allowed.
            if (segmentCount == -1) {
                throw new DownloadException("Unbounded segment index");
            }
            String baseUrl = null;
                // Only the first base URL is used; with none, baseUrl stays null and is passed as
                // is to addSegment.
                if (representation.baseUrls != null && !representation.baseUrls.isEmpty()) {
                    baseUrl = representation.baseUrls.get(0).url;
                }
            RangedUri initializationUri = representation.getInitializationUri();
            // Initialization and index ranges come first and take the period start time, so they
            // precede the media segments in out.
            if (initializationUri != null) {
                addSegment(periodStartUs, baseUrl, initializationUri, out);
            }
            RangedUri indexUri = representation.getIndexUri();
            if (indexUri != null) {
                addSegment(periodStartUs, baseUrl, indexUri, out);
            }
            // Example: firstSegmentNum 1 and segmentCount 3 give segments 1, 2 and 3, each
            // starting at periodStartUs plus its index-relative time.
            long firstSegmentNum = segmentIndex.getFirstSegmentNum();
            long lastSegmentNum = firstSegmentNum + segmentCount - 1;
            for (long j = firstSegmentNum; j <= lastSegmentNum; j++) {
                long segmentStartTimeUs = periodStartUs + segmentIndex.getTimeUs(j);
                addSegment(segmentStartTimeUs, baseUrl, segmentIndex.getSegmentUrl(j), out);
            }
            // out spans all sets processed so far, so its last entry is the most recently added
            // segment, normally this representation's last media segment.
            if (!out.isEmpty()) {
                mLastSegmentUrls.add(out.get(out.size() - 1).dataSpec.uri.toString());
            }
    }
    }

    // Prefers the index described in the manifest; otherwise loads the media's chunk index through
    // dataSource via DashUtil and wraps it with the presentation time offset. Returns null when
    // neither exists, which the caller turns into an error.
    private static DashSegmentIndex getSegmentIndex(
            DataSource dataSource, int trackType, Representation representation)
            throws IOException {
        DashSegmentIndex segmentIndex = representation.getIndex();
        if (segmentIndex != null) {
            return segmentIndex;
        }
        ChunkIndex seekMap = DashUtil.loadChunkIndex(dataSource, trackType, representation);
        return seekMap == null ? null
                : new DashWrappingSegmentIndex(seekMap, representation.presentationTimeOffsetUs);
    }

    // Resolves the RangedUri against baseUrl and keeps its byte range, so ranges within a single
    // file become separate DataSpecs over that file; the cache key is null.
    private static void addSegment(
            long startTimeUs, String baseUrl,  RangedUri segmentUri, ArrayList<Segment> out) {
        DataSpec dataSpec = new DataSpec(segmentUri.resolveUri(baseUrl), segmentUri.start, segmentUri.length, null);
        out.add(new Segment(startTimeUs, dataSpec));
    }
}
