/*
 * Holds settings for an EPG request: the shared connection settings plus project, EPG and channel
 * IDs and a flag named needWatchEventChange. Builder collects them, and build creates the
 * immutable object. buildUpon goes the other way: it loads every current value into a fresh
 * Builder, so a caller can change a few fields and build a new instance.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Map;

public class EPGSettings extends StreaksApiSettings {
	// Class variables

	final String projectId;
	final String epgId;
	final String channelId;
	final boolean needWatchEventChange;
		
	public EPGSettings(final String baseUrl, final String userAgent, final String streaksClient,
			final int connectTimeoutMs, final int readTimeoutMs, final boolean followRedirects, final Map<String, String> parameters,
			final String projectId, final String epgId, final String channelId, final boolean needWatchEventChange) {
		super(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);

		this.projectId = projectId;
		this.epgId = epgId;
		this.channelId = channelId;
		this.needWatchEventChange = needWatchEventChange;
	}
	
	//====================
	// Public methods
	//====================

	public EPGSettings.Builder buildUpon() {
		// Uses the no-argument Builder, so nothing is read from a Context; user agent and client
		// are copied from this instance instead.
		EPGSettings.Builder builder = new Builder()
		.baseUrl(baseUrl)
		.userAgent(userAgent)
		.streaksClient(streaksClient)
		.connectTimeoutMs(connectTimeoutMs)
		.readTimeoutMs(readTimeoutMs)
		.followRedirects(followRedirects)
		.parameters(parameters);
		// On build, the parameters go back through the constructor, which copies them into a new
		// map, so the rebuilt instance does not share this one's map.
		builder.projectId(projectId)
		.epgId(epgId)
		.channelId(channelId)
		.needWatchEventChange(needWatchEventChange);
		return builder;
	}
	
	public String getChannelId() {
		return channelId;
	}
	
	public String getEpgId() {
		return epgId;
	}
	
	public String getProjectId() {
		return projectId;
	}
	
	public boolean isNeedWatchEventChange() {
		return needWatchEventChange;
	}

	//====================
	// Inner/Anonymous Class
	//====================
	
	public static class Builder extends StreaksApiSettings.Builder<EPGSettings.Builder> {
		
		String projectId;
		String epgId;
		String channelId;
		/**
		 * True unless changed, so an EPGSettings built without calling needWatchEventChange has
		 * the flag set.
		 */
		boolean needWatchEventChange = true;
		
		/**
		 * Leaves user agent and client null until they are set; buildUpon relies on this
		 * constructor.
		 */
		public Builder() {
			super();
		}
		
		public Builder(final Context context) {
			super(context);
		}
		
		public EPGSettings.Builder channelId(final String channelId) {
			this.channelId = channelId;
			return this;
		}
		
		public EPGSettings.Builder epgId(final String epgId) {
			this.epgId = epgId;
			return this;
		}
		
		public EPGSettings.Builder needWatchEventChange(final boolean needWatchEventChange) {
			this.needWatchEventChange = needWatchEventChange;
			return this;
		}
		
		public EPGSettings.Builder projectId(final String projectId) {
			this.projectId = projectId;
			return this;
		}

		@Override
		public EPGSettings build() {
			return new EPGSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters,
					projectId, epgId, channelId, needWatchEventChange);
		}
	}
}
