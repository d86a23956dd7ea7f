// Stand-in for the storytelling engine's page renderer (not available here).
package loading;

public interface ResourceLoader<T> {
    T load(String name);
}
