/*
 * Holds the settings for a content request: the shared connection settings of StreaksApiSettings
 * plus project and media IDs, an extras map and two custom strings. ContentBuilder collects the
 * values through chained setters, and build passes them, with the inherited builder fields, into
 * the constructor. The resulting object has no setters and is read only through getters.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class ContentSettings extends StreaksApiSettings {
	// Class variables
	final String projectId;
	final String mediaId;
	/**
	 * Kept as the same map that was passed in; unlike the inherited parameters, it is not copied.
	 */
	final Map extras;
	final String customData;
	final String customTag;
	
	/**
	 * Shared fields go to the superclass constructor, which copies the parameters map or replaces
	 * null with an empty map.
	 */
	public ContentSettings(final String baseUrl, final String userAgent, final String streaksClient,
			final int connectTimeoutMs, final int readTimeoutMs, final boolean followRedirects, final Map parameters,
			final String projectId, final String mediaId, final Map extras,
			final String customData, final String customTag) {
		super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);
		this.projectId = projectId;
		this.mediaId = mediaId;
		this.extras = extras;
		this.customData = customData;
		this.customTag = customTag;
	}
	
	//====================
	// Public methods
	//====================
	
	public Map getExtras() {
		return extras;
	}

	public String getCustomData() {
		return customData;
	}

	public String getCustomTag() {
		return customTag;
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
	
	public static class ContentBuilder extends StreaksApiSettings.Builder<ContentBuilder> {
				
		String projectId;
		String mediaId;
		Map extras;
		String customData;
		String customTag;

		/**
		 * The only constructor takes a Context, from which the base builder fills in the default
		 * user agent and client values.
		 */
		public ContentBuilder(final Context context) {
			super(context);
		}

		public ContentBuilder mediaId(final String mediaId) {
			this.mediaId = mediaId;
			return this;
		}
		
		public ContentBuilder projectId(final String projectId) {
			this.projectId = projectId;
			return this;
		}

		public ContentBuilder customData(final String customData) {
			this.customData = customData;
			return this;
		}

		public ContentBuilder customTag(final String customTag) {
			this.customTag = customTag;
			return this;
		}

		public ContentBuilder extras(final Map extras) {
			this.extras = extras;
			return this;
		}

		@Override
		public ContentSettings build() {
			// Any field left unset is passed as null, and the timeouts keep the base builder
			// defaults of 10000 ms.
			return new ContentSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters,
					projectId, mediaId, extras, customData,	customTag);
		}
	}
}
