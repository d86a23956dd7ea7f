// Stand-in for the storytelling engine's page renderer (not available here): stylesheet rules by name.
package services;

public interface StylesheetSource {
    String getStylesheet(String name);
}
