/*
 * Wraps twitter4j's REST client and streaming client for one user: it performs the OAuth sign-in,
 * restores a saved token through PreferencesStore, posts statuses, searches tags and streams
 * matching tweets. init builds both clients and applies any stored token, so a new instance or a
 * logout starts from whatever is persisted. Sign-in needs getAuthorizationURL before
 * authorizeWithCallback, because the latter exchanges the request token saved by the former.
 * Network calls run in AsyncTasks, a plain thread or AQuery background runnables, and results
 * reach listener interfaces from onPostExecute or through AQUtility.post.
 */
package jp.melrovio.hibiki.twitter.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.androidquery.util.AQUtility;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.hibiki.utils.Logger;

import twitter4j.FilterQuery;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.StallWarning;
import twitter4j.StatusDeletionNotice;
import twitter4j.StatusListener;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterAuthorization {
	private static final String TAG = "TwitterAuthorization";
	
	/**
	 * Operation codes are passed through to listeners so one callback can tell which request
	 * finished; the tag search always reports OP_TIMELINE_REFRESH, and post callers supply their
	 * own code.
	 */
	public static final int OP_TIMELINE_REFRESH = 0;
	public static final int OP_TIMELINE_MORE= 1;
	public static final int OP_FAVORITE_CREATE = 2;
	public static final int OP_FAVORITE_DELETE = 3;
	public static final int OP_RETWEET_CREATE = 4;
	public static final int OP_RETWEET_DELETE = 5;
	public static final int OP_POST_CREATE = 6;
	
	/**
	 * Sent as the OAuth callback; the redirect it receives carries the oauth_token and
	 * oauth_verifier query parameters that authorizeWithCallback reads.
	 */
	public static final String CALLBACK_URL = "https://twitter.com";
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_VERIFIER = "oauth_verifier";
	
	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	// アクセストークンとリクエストトークン
	private AccessToken accessToken = null;
	/**
	 * Set by getAuthorizationURL and read by authorizeWithCallback, so both calls must go to the
	 * same instance.
	 */
	private RequestToken requestToken = null;

	public static final void initStream() {
	}
	
	public TwitterAuthorization(Context context) {
		init(context);
	}

	/**
	 * Rebuilds both clients from scratch, which drops any token they held; returns true only when
	 * a saved token was found and applied.
	 */
	private boolean init(Context context) {
		twitter = new TwitterFactory().getInstance();
	    twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
	    
		if (stream != null) {
			// The old stream is captured in a local so the background runnable shuts down that
			// instance even though the field is replaced right after; shutdown errors are ignored.
			final TwitterStream oldStream = stream;
			AQUtility.postAsync(new Runnable() {
				@Override
				public void run() {
					try {
						oldStream.shutdown();
					} catch (Exception ignored) {
					}
				}
			});
		}
		stream = new TwitterStreamFactory().getInstance();
		stream.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		// The listener is registered on every new stream, so statuses keep reaching streamListener
		// after a re-init.
		stream.addListener(mStatusListener);
		
		// Null when either stored part is empty, which leaves the instance unauthenticated and
		// makes isAuthed return false.
		accessToken = PreferencesStore.getTwitterAccessToken(context);
		
	    if (accessToken != null) {
			twitter.setOAuthAccessToken(accessToken);
		    stream.setOAuthAccessToken(accessToken);

			Logger.d(TAG, "認証済みインスタンス");
			return true;
	    } else {
			Logger.d(TAG, "未認証インスタンス");
			return false;
	    }
	}
	
	public twitter4j.Twitter twitter;
	public TwitterStream stream;
	
	public String getAuthorizationURL() throws TwitterException {
	    // A blocking network call that may throw TwitterException, so it must not run on the main
	    // thread.
	    requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
	    String url = requestToken != null ? requestToken.getAuthorizationURL() : null;

	    Logger.d(TAG, "認証URL: " + url);
	    return url;
	}
	
	public void logout(Context context) {
		// Storing an empty token and secret makes PreferencesStore return null, so the following
		// init yields an unauthenticated instance; the saved screen name is not cleared.
		PreferencesStore.saveTwitterAccessToken(context, new AccessToken("", ""));
		init(context);
	}
	
	public void authorizeWithCallback(final Context context, String callbackURL, final TwitterAuthCallback callback) {
		AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... params) {
				try {
					// params[1] is the verifier; if this call throws, accessToken keeps the value
					// it had before, and the result below reflects that earlier token.
					accessToken = twitter.getOAuthAccessToken(requestToken, params[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (accessToken != null) {
					twitter.setOAuthAccessToken(accessToken);
				    stream.setOAuthAccessToken(accessToken);
					Logger.d(TAG, "認証成功");
					return true;
				} else {
					Logger.d(TAG, "認証失敗");
					return false;
				}
			}
			
			protected void onPostExecute(Boolean result) {
				// A null token is not written, because saveTwitterAccessToken returns false
				// without touching the preferences.
				PreferencesStore.saveTwitterAccessToken(context, accessToken);
				if (callback != null) {
					if (result) {
						callback.onAuthSucceed();
					} else {
						callback.onAuthFailed();
					}
				}
			}
		};
		Uri uri = Uri.parse(callbackURL);
	    String token = uri.getQueryParameter(OAUTH_TOKEN);
	    String verifier = uri.getQueryParameter(OAUTH_VERIFIER);
	    Logger.d(TAG, "token:"+token);
	    Logger.d(TAG, "verifier:"+verifier);
		// The order matters: the task reads index 1 as the verifier, so the token must come first.
		task.execute(new String[]{token, verifier});
	}
	
	public boolean isAuthed() {
		return (accessToken != null);
	}
	
	private String updateStatus(twitter4j.StatusUpdate st) {
    	// Returns null when unauthenticated, when the call throws TwitterException or when no
    	// status comes back; otherwise it returns the new tweet's id as a decimal string.
    	if (!isAuthed()) return null;
    	
		if (twitter != null || isAuthed()) {
			twitter4j.Status addedStatus = null;
			try {
				addedStatus =  twitter.updateStatus(st);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
        	
			if (addedStatus != null) {
				return String.valueOf(addedStatus.getId());
			}
		}
		return null;
	}
	
	private String postMessage(String st) {
    	if (!isAuthed()) return null;
    	
		if (twitter != null || isAuthed()) {
			twitter4j.Status addedStatus = null;
			try {
				addedStatus =  twitter.updateStatus(st);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
        	
			if (addedStatus != null) {
				return String.valueOf(addedStatus.getId());
			}
		}
		return null;
	}
	
	public static interface TwitterAPIListener {
		public void onTimelineLoaded(ArrayList<twitter4j.Status> homeTL);
		public void onTimelineLoadFailed();
		public void onPostSecceed(int op, String id);
		public void onPostFailed(int op, String id);
	}
	
	public static interface TwitterOperationListener {
		public void onSucceed(int op, Object result);
		public void onFailed(int op, Object param);
	}

	public static interface TwitterAuthCallback {
		public void onAuthSucceed();
		public void onAuthFailed();
	}

	public static interface TwitterStreamListener {
		public void onStatus(twitter4j.Status status);
	}

    class TagTimelineAsyncTask extends AsyncTask<Void, Void, List<twitter4j.Status>> {

    	private final List<String> tags;
    	private final long maxId;
        private final TwitterOperationListener listener;

        public TagTimelineAsyncTask(TwitterOperationListener listener, List<String> tags, long maxId) {
            this.listener = listener;
            this.tags = tags;
            this.maxId = maxId;
        }

		@Override
		protected List<twitter4j.Status> doInBackground(Void... params) {
			
			// Joins the tags with OR, so ["#a", "#b"] becomes "#a OR #b"; an empty list leaves the
			// query empty.
			String q = "";
			for (String tag : tags) {
				if (q.length() > 0) {
					q += " OR ";
				}
				q += tag;
			}
			
			Logger.d(TAG, "query = "+q);
			List<twitter4j.Status> res = null;
			try {
				// 30 件読み込み
				Query query = new Query(q);
				query.setCount(30);
				Logger.d(TAG, "maxId = "+maxId);
				// -1 means no upper bound, which gives the newest 30 results; any other value
				// pages back to tweets with ids up to maxId.
				if (maxId != -1) {
					query.setMaxId(maxId);
				}
				QueryResult queryRes = twitter.search(query);
				res = queryRes.getTweets();
				if (res != null) {
					Logger.d(TAG, "finish loading homeTL size:"+res.size());
				}
			} catch (TwitterException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null after any exception, which onPostExecute reports as a failure.
			return res;
		}
		
		@Override
		protected void onPostExecute(List<twitter4j.Status> result) {
			if (result != null) {
				ArrayList<twitter4j.Status> resList = new ArrayList<twitter4j.Status>();
				// Copied into an ArrayList before it goes to the listener; both outcomes report
				// OP_TIMELINE_REFRESH, even when maxId paged back.
				resList.addAll(result);
				if (listener != null) {
					listener.onSucceed(OP_TIMELINE_REFRESH, resList);
				}
			} else {
				if (listener != null) {
					listener.onFailed(OP_TIMELINE_REFRESH, null);
				}
			}
		}
    }
	
	public void postMessageAsync(Context context, final android.os.Handler handler) {
    	if (!isAuthed()) return;
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits 200 ms, then sends an empty message with what 0 to the handler; an
					// interrupt ends the thread without sending anything.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				handler.sendEmptyMessage(0);
			}
		});
		th.start();
	}
	
	public void postMessageAsync(final int op, final String st, final TwitterAPIListener listener) {
    	// When unauthenticated, this method and updateStatusAsync return at once without calling
    	// the listener.
    	if (!isAuthed()) return;
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
	    	
	        @Override
	        protected String doInBackground(String... params) {
	            return postMessage(params[0]);
	        }

	        @Override
	        protected void onPostExecute(final String result) {
	        	if (listener != null) {
	        		if (result != null) {
						listener.onPostSecceed(op, result);
	        		} else {
						// result is null on this branch, so the failure callback always receives a
						// null id.
						listener.onPostFailed(op, result);
	        		}
	        	}
	        }
	    };
	    task.execute(new String[]{st});
	}

	public void updateStatusAsync(final int op, final twitter4j.StatusUpdate st, final TwitterAPIListener listener) {
    	if (!isAuthed()) return;
    	AsyncTask<twitter4j.StatusUpdate, String, String> task = new AsyncTask<twitter4j.StatusUpdate, String, String>() {
    	    	
    	        @Override
    	        protected String doInBackground(twitter4j.StatusUpdate... params) {
    	            return updateStatus(params[0]);
    	        }

    	        @Override
    	        protected void onPostExecute(final String result) {
    	        	if (listener != null) {
    	        		if (result != null) {
    						listener.onPostSecceed(op, result);
    	        		} else {
    						listener.onPostFailed(op, result);
    	        		}
    	        	}
    	        }
    	    };
    	    task.execute(new twitter4j.StatusUpdate[]{st});
	}

	private twitter4j.Status statusFromStream;
	private TwitterStreamListener streamListener;

	public void setStreamListener(TwitterStreamListener l) {
		streamListener = l;
	}
	
	private Runnable statusListenerProvideRunner = new Runnable() {
		@Override
		public void run() {
			if (streamListener != null) {
				streamListener.onStatus(statusFromStream);
			}
		}
	};
	
	private StatusListener mStatusListener = new StatusListener() {
		@Override
		public void onException(Exception arg0) {
		}
		
		@Override
		public void onDeletionNotice(StatusDeletionNotice arg0) {
		}
		
		@Override
		public void onScrubGeo(long arg0, long arg1) {
		}
		
		@Override
		public void onStallWarning(StallWarning arg0) {
		}
		
		@Override
		public void onStatus(twitter4j.Status status) {
			// 初回は null のまま synchronized しないよう先に代入する
			if (statusFromStream == null) {
				statusFromStream = status;
			}
			
			// The lock is taken on this listener, and each status is handed to the listener
			// through its own runnable.
			synchronized(this) {
				statusFromStream = status;
				// Each queued runnable delivers the status captured for it, not whatever
				// statusFromStream holds when it runs, so statuses that arrive in quick succession
				// are each delivered.
				final twitter4j.Status provided = status;
				AQUtility.post(new Runnable() {
					@Override
					public void run() {
						if (streamListener != null) {
							streamListener.onStatus(provided);
						}
					}
				});
			}
			
		}
		
		@Override
		public void onTrackLimitationNotice(int arg0) {
		}
	};
	
	public void startTagStream(final List<String> tags) {
		if (!isAuthed())return;

		FilterQuery filterQuery = new FilterQuery();
		// Each tag becomes a track keyword, so tweets matching any of them arrive through
		// mStatusListener.
		filterQuery.track(tags.toArray(new String[]{})); 
		stream.filter(filterQuery);
		Logger.d(TAG, "ストリーム 開始");
	}
	
	public void loadTagTimeline(final TwitterOperationListener listener, List<String> tags, long maxId) {

		// There is no auth check here; the task catches every exception, so a failed search ends
		// in onFailed.
		TagTimelineAsyncTask task = new TagTimelineAsyncTask(listener, tags, maxId);
		task.execute();
	}
	
	public void closeStream(final Runnable onClosedCallback) {
		AQUtility.postAsync(new Runnable() {
			@Override
			public void run() {
				try {	
					// Shutdown runs off the caller's thread, and the callback is posted only after
					// shutdown returns or throws.
					if (stream != null) stream.shutdown();
				} catch (Exception ignored) {
				}
				Logger.d(TAG, "ストリーム 停止");
				if (onClosedCallback != null) {
					AQUtility.post(onClosedCallback);
				}
			}
		});
	}
}
