/*
 * Describes the navigation from splash to terms, which takes one required String argument stored
 * under the key _url. The static factory builds an ActionSplashToTerms, which holds the argument
 * in a map and copies it into a Bundle when getArguments is called. It also reports a fixed action
 * id. Equality, hashing and toString use both the URL and the action id.
 */
package jp.melrovio.hibiki.feature.splash;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import jp.melrovio.hibiki.R;

public class SplashFragmentDirections {
  private SplashFragmentDirections() {
  }

  public static ActionSplashToTerms actionSplashToTerms(String Url) {
    return new ActionSplashToTerms(Url);
  }

  public static class ActionSplashToTerms implements NavDirections {
    /**
     * Raw map keyed by argument name. The constructor always fills _url, so the key is present
     * from construction on.
     */
    private final HashMap arguments = new HashMap();

    private ActionSplashToTerms(String Url) {
      // Null is rejected here and in setUrl, so getUrl never returns null for an object built
      // through this class.
      if (Url == null) {
        throw new IllegalArgumentException("Argument \"_url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_url", Url);
    }

    public ActionSplashToTerms setUrl(String Url) {
      if (Url == null) {
        throw new IllegalArgumentException("Argument \"_url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("_url", Url);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores _url, so this check always passes and the Bundle holds one
      // String entry.
      if (arguments.containsKey("_url")) {
        String Url = (String) arguments.get("_url");
        __result.putString("_url", Url);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_splash_to_terms;
    }

    @SuppressWarnings("unchecked")
    public String getUrl() {
      return (String) arguments.get("_url");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionSplashToTerms that = (ActionSplashToTerms) object;
      if (arguments.containsKey("_url") != that.arguments.containsKey("_url")) {
        return false;
      }
      if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the 31-multiplier pattern, so the result is 31 * (31 + url hash) + action id. These
      // are the same two values that equals compares.
      result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSplashToTerms(actionId=" + getActionId() + "){"
          + "Url=" + getUrl()
          + "}";
    }
  }
}
