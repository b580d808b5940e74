// Stand-in for the location SDK's client settings (app.location.sdk.client), not served on Maven Central.
package app.location.sdk.client;

public class ClientConfig {
    public enum Language { EN, ZH }

    private boolean debugMode;
    private Language language = Language.EN;

    public boolean getDebugMode() { return debugMode; }

    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }

    public Language getLanguage() { return language; }

    public void setLanguage(Language language) { this.language = language; }
}
