/*
 * Holds settings for a playback API request: the shared connection settings plus project ID, media
 * ID, API key and an STRPlatform. Builder takes a Context and, when it is non-null, looks up the
 * platform through STRPlatformFactory; build then passes all fields to the constructor. buildUpon
 * copies every value of an existing instance, including the platform, into a new Builder.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

import jp.melrovio.streaksplayer.platform.STRPlatform;
import jp.melrovio.streaksplayer.platform.STRPlatformFactory;

public class PlaybackApiSettings extends StreaksApiSettings {
	// Constants
	public static final String PARAMETER_KEY_AD_TEMPLATE_ID = "ati";
	
	// Class variables

	final String projectId;
	final String mediaId;
	final String apiKey;
	/**
	 * Null when the builder got a null Context and the platform was never set.
	 */
	final STRPlatform platform;
		
	public PlaybackApiSettings(final String baseUrl, final String userAgent, final String streaksClient,
			final int connectTimeoutMs, final int readTimeoutMs, final boolean followRedirects, final Map<String, String> parameters,
			final String projectId, final String mediaId, final String apiKey,
			final STRPlatform platform) {
		super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);

		this.projectId = projectId;
		this.mediaId = mediaId;
		this.apiKey = apiKey;
		this.platform = platform;
	}
	
	//====================
	// Public methods
	//====================

	public Builder buildUpon() {
		// The null Context skips the factory lookup; the platform, like every other field, is then
		// set from this instance.
		Builder builder = new Builder(null)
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
		.platform(platform);
		return builder;
	}
		
	public String getApiKey() {
		return apiKey;
	}
	
	public String getMediaId() {
		return mediaId;
	}
	
	public STRPlatform getPlatform() {
		return platform;
	}
	
	public String getProjectId() {
		return projectId;
	}

	//====================
	// Inner/Anonymous Class
	//====================
	
	public static class Builder extends StreaksApiSettings.Builder<Builder> {
				
		String projectId;
		String mediaId;
		String apiKey;
		STRPlatform platform;

		public Builder(final Context context) {
			super(context);
			// Guards the factory call so that a builder can be made without a Context, as
			// buildUpon does.
			if (context!=null) {
				this.platform = STRPlatformFactory.getPlatform(context);
			}
		}
		
		public Builder apiKey(final String apiKey) {
			this.apiKey = apiKey;
			return this;
		}
		
		public Builder mediaId(final String mediaId) {
			this.mediaId = mediaId;
			return this;
		}
		
		/**
		 * Replaces the platform found from the Context, or sets one when none was looked up.
		 */
		public Builder platform(final STRPlatform platform) {
			this.platform = platform;
			return this;
		}
		
		public Builder projectId(final String projectId) {
			this.projectId = projectId;
			return this;
		}

		@Override
		public PlaybackApiSettings build() {
			return new PlaybackApiSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters,
					projectId, mediaId, apiKey, platform);
		}
	}
}
