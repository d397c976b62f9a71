/*
 * Holds the connection settings shared by every request type: base URL, user agent, client string,
 * two timeouts, a redirect flag and query parameters. The nested generic Builder lets subclass
 * builders inherit these setters while each setter still returns the subclass type, so shared and
 * subclass setters chain in any order. Instances are built once and read through getters, and both
 * constructors make sure the parameters map is never null.
 */
package jp.melrovio.streaksplayer.streaks_api.settings;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.melrovio.streaksplayer.util.STRUtil;

public class StreaksApiSettings {
	/**
	 * T is the concrete builder type. Each setter returns this cast to T, an unchecked cast that
	 * holds as long as a subclass names itself as T, as the settings subclasses do.
	 */
	public static class Builder<T extends Builder<T>> {
		String baseUrl;
		String userAgent;
		String streaksClient;
		/**
		 * Both timeouts default to 10000 ms, the same values the three-argument constructor uses.
		 */
		int connectTimeoutMs = 10000;
		int readTimeoutMs = 10000;
		/**
		 * Defaults to false. parameters defaults to null, which the constructor turns into an
		 * empty map.
		 */
		boolean followRedirects;
		Map parameters;

		public Builder() { }

		/**
		 * Fills the user agent and client string from the Context; the no-argument constructor
		 * leaves both null.
		 */
		public Builder(final Context context) {
			this.userAgent = STRUtil.getDefaultUserAgent(context);
			this.streaksClient = STRUtil.getStreaksApiStreaksClient(context);
		}

		public T baseUrl(final String baseUrl) {
			this.baseUrl = baseUrl;
			return (T)this;
		}

		/**
		 * Builds a plain StreaksApiSettings; subclass builders override this to return their own
		 * settings type.
		 */
		public StreaksApiSettings build() {
			return new StreaksApiSettings(baseUrl, userAgent, streaksClient, connectTimeoutMs, readTimeoutMs, followRedirects, parameters);
		}

		public T connectTimeoutMs(final int connectTimeoutMs) {
			this.connectTimeoutMs = connectTimeoutMs;
			return (T)this;
		}

		public T followRedirects(final boolean followRedirects) {
			this.followRedirects = followRedirects;
			return (T)this;
		}

		public T parameters(final Map<String, String> parameters) {
			this.parameters = parameters;
			return (T)this;
		}

		public T readTimeoutMs(final int readTimeoutMs) {
			this.readTimeoutMs = readTimeoutMs;
			return (T)this;
		}

		public T streaksClient(final String streaksClient) {
			this.streaksClient = streaksClient;
			return (T)this;
		}

		public T userAgent(final String userAgent) {
			this.userAgent = userAgent;
			return (T)this;
		}
	}
	
	// Class variables
	final String baseUrl;
	final String userAgent;
	final String streaksClient;
	final int connectTimeoutMs;
	final int readTimeoutMs;
	final boolean followRedirects;
	final Map<String, String> parameters;

	public StreaksApiSettings(final String baseUrl, final String userAgent, final String streaksClient) {
		super();
		this.baseUrl = baseUrl;
		this.userAgent = userAgent;
		this.streaksClient = streaksClient;
		this.connectTimeoutMs = 10000;
		this.readTimeoutMs = 10000;
		this.followRedirects = false;
		// Uses the immutable empty map, so adding to the map returned by getParameters fails for
		// instances built this way.
		this.parameters = Collections.EMPTY_MAP;
	}
	
	public StreaksApiSettings(final String baseUrl, final String userAgent, final String streaksClient,
			final int connectTimeoutMs, final int readTimeoutMs, final boolean followRedirects, final Map<String, String> parameters) {
		super();

		this.baseUrl = baseUrl;
		this.userAgent = userAgent;
		this.streaksClient = streaksClient;
		this.connectTimeoutMs = connectTimeoutMs;
		this.readTimeoutMs = readTimeoutMs;
		this.followRedirects = followRedirects;
		// A non-null map is copied into a new HashMap, so later changes to the caller's map do not
		// reach these settings, and null becomes the immutable empty map. For example, building
		// without parameters gives an empty, unmodifiable map, while passing {a=1} gives a
		// separate mutable copy.
		if (parameters!=null) {
			this.parameters = new HashMap<>(parameters);
		} else {
			this.parameters = Collections.EMPTY_MAP;
		}
	}

	//====================
	// Public methods
	//====================
	
	public String getBaseUrl() {
		return baseUrl;
	}

	public int getConnectTimeoutMs() {
		return connectTimeoutMs;
	}

	/**
	 * Never null, under both constructors.
	 */
	public Map<String, String> getParameters() {
		return parameters;
	}

	public int getReadTimeoutMs() {
		return readTimeoutMs;
	}
	
	public String getStreaksClient() {
		return streaksClient;
	}
	
	public String getUserAgent() {
		return userAgent;
	}

	public boolean isFollowRedirects() {
		return followRedirects;
	}
}
