/*
 * Holds settings for a live info request: the shared connection settings plus project ID, media ID
 * and API key. Builder gathers the values, and build turns them into the immutable object.
 * buildUpon copies every current value back into a new Builder, so a changed copy can be built.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class LiveInfoSettings extends StreaksApiSettings {
	// Class variables

	final String projectId;
	final String mediaId;
	/**
	 * Stored as given; null is allowed and nothing here checks it.
	 */
	final String apiKey;
		
	public LiveInfoSettings(final String baseUrl, final String userAgent, final String streaksClient,
			final int connectTimeoutMs, final int readTimeoutMs, final boolean followRedirects, final Map<String, String> parameters,
			final String projectId, final String mediaId, final String apiKey) {
		super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);

		this.projectId = projectId;
		this.mediaId = mediaId;
		this.apiKey = apiKey;
	}
	
	//====================
	// Public methods
	//====================

	public LiveInfoSettings.Builder buildUpon() {
		// The no-argument Builder reads no Context, so user agent and client come from this
		// instance rather than from device defaults.
		LiveInfoSettings.Builder builder = new Builder()
		.baseUrl(baseUrl)
		.userAgent(userAgent)
		.streaksClient(streaksClient)
		.connectTimeoutMs(connectTimeoutMs)
		.readTimeoutMs(readTimeoutMs)
		.followRedirects(followRedirects)
		.parameters(parameters);
		builder.projectId(projectId)
		.mediaId(mediaId)
		.apiKey(apiKey);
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

	//====================
	// Inner/Anonymous Class
	//====================
	
	public static class Builder extends StreaksApiSettings.Builder<LiveInfoSettings.Builder> {
		
		String projectId;
		String mediaId;
		String apiKey;

		public Builder() {
			super();
		}
	
		/**
		 * Fills user agent and client from the Context through the base builder; project, media
		 * and key stay null until set.
		 */
		public Builder(final Context context) {
			super(context);
		}
		
		public LiveInfoSettings.Builder apiKey(final String apiKey) {
			this.apiKey = apiKey;
			return this;
		}
		
		public LiveInfoSettings.Builder mediaId(final String mediaId) {
			this.mediaId = mediaId;
			return this;
		}
		
		public LiveInfoSettings.Builder projectId(final String projectId) {
			this.projectId = projectId;
			return this;
		}
		
		@Override
		public LiveInfoSettings build() {
			// Null fields pass through unchanged; the superclass constructor copies the parameters
			// map.
			return new LiveInfoSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters,
					projectId, mediaId, apiKey);
		}
	}
}
