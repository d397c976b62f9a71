/*
 * Holds settings for a tracks request: the shared connection settings plus project ID, media ID,
 * API key and an array of target type codes, of which TYPE_THUMBNAIL is the only one defined here.
 * TracksRequest reads the base URL, IDs and parameters to build the request URL and sends the API
 * key as a header. Builder defaults the target types to thumbnails only, and buildUpon copies all
 * values back into a new Builder.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class TracksSettings extends StreaksApiSettings {
	// Constants
	public static final int TYPE_THUMBNAIL = 1;
	
	// Class variables
	final String projectId;
	final String mediaId;
	final String apiKey;
	/**
	 * Stored by reference: the array passed in and the one returned by getTargetTypes are the same
	 * object, so changes to it show in this instance.
	 */
	final int[] targetTypes;
	
	public TracksSettings(final String baseUrl, final String userAgent, final String streaksClient,
			final int connectTimeoutMs, final int readTimeoutMs, final boolean followRedirects, final Map<String, String> parameters,
			final String projectId, final String mediaId, final String apiKey,
			final int[] targetTypes) {
		super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);
		this.projectId = projectId;
		this.mediaId = mediaId;
		this.apiKey = apiKey;
		this.targetTypes = targetTypes;
	}
	
	//====================
	// Public methods
	//====================

	public TracksSettings.Builder buildUpon() {
		// A copy built from this builder shares the targetTypes array with this instance, while
		// the parameters map is copied again on build.
		TracksSettings.Builder  builder = new TracksSettings.Builder()
		.baseUrl(baseUrl)
		.userAgent(userAgent)
		.streaksClient(streaksClient)
		.connectTimeoutMs(connectTimeoutMs)
		.readTimeoutMs(readTimeoutMs)
		.followRedirects(followRedirects)
		.parameters(parameters);
		builder.projectId(projectId)
		.mediaId(mediaId)
		.apiKey(apiKey)
		.targetTypes(targetTypes);
		return builder;
	}
	
	public String getApiKey() {
		return apiKey;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getProjectId() {
		return projectId;
	}

	public int[] getTargetTypes() {
		return targetTypes;
	}

	//====================
	// Inner/Anonymous Class
	//====================
	
	public static class Builder extends StreaksApiSettings.Builder<TracksSettings.Builder> {
				
		String projectId;
		String mediaId;
		String apiKey;
		/**
		 * Each builder gets its own one-element array, so settings built without calling
		 * targetTypes list thumbnails only.
		 */
		int[] targetTypes = { TYPE_THUMBNAIL };
		
		public Builder() {
			super();
		}
		
		public Builder(final Context context) {
			super(context);
		}
		
		public TracksSettings.Builder apiKey(final String apiKey) {
			this.apiKey = apiKey;
			return this;
		}
		
		public TracksSettings.Builder mediaId(final String mediaId) {
			this.mediaId = mediaId;
			return this;
		}
		
		public TracksSettings.Builder projectId(final String projectId) {
			this.projectId = projectId;
			return this;
		}
		
		/**
		 * Replaces the default array entirely; null or an empty array is passed on as is.
		 */
		public TracksSettings.Builder targetTypes(final int[] targetTypes) {
			this.targetTypes = targetTypes;
			return this;
		}

		@Override
		public TracksSettings build() {
			return new TracksSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters,
					projectId, mediaId, apiKey, targetTypes);
		}
	}
}
