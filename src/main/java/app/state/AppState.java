/*
 * Holds the app's mode, level and theme, each starting at its type's DEFAULT; level and theme can
 * be replaced, while mode has no setter and stays as constructed.
 */
package app.state;

public final class AppState {
  private Mode mode;
  private Level level;
  private Theme theme;

  public AppState() {
    mode = Mode.DEFAULT;
    level = Level.DEFAULT;
    theme = Theme.DEFAULT;
  }
  
  public Level getLevel() {
    return level;
  }
  
  public void setLevel(Level level) {
    this.level = level;
  }

  public void setTheme(Theme theme) {
    this.theme = theme;
  }
  
  public Theme getTheme() {
    return theme;
  }

  public Mode getMode() {
    return mode;
  }
}
