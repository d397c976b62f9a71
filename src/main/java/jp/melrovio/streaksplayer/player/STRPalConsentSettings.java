/*
 * Holds two consent flags as nullable Booleans, set through chained setters that return this; null
 * is the default and means a flag was never set, as distinct from false.
 */
package jp.melrovio.streaksplayer.player;

public class STRPalConsentSettings {
    
    private Boolean allowStorage = null;
    private Boolean directedForChildOrUnknownAge = null;
    
    public STRPalConsentSettings allowStorage(Boolean allowStorage) {
        this.allowStorage = allowStorage;
        return this;
    }
    
    public STRPalConsentSettings directedForChildOrUnknownAge(Boolean directedForChildOrUnknownAge) {
        this.directedForChildOrUnknownAge = directedForChildOrUnknownAge;
        return this;
    }

    public Boolean getAllowStorage() {
        return allowStorage;
    }

    public Boolean getDirectedForChildOrUnknownAge() {
        return directedForChildOrUnknownAge;
    }

    /**
     * Unset flags print as null, for example STRPalConsentSettings{allowStorage=null,
     * directedForChildOrUnknownAge=true}.
     */
    @Override
    public String toString() {
        return "STRPalConsentSettings{" +
        "allowStorage=" + allowStorage +
        ", directedForChildOrUnknownAge=" + directedForChildOrUnknownAge +
        '}';
    }
}
