/*
 * Holds a named width and height. Equality and hashing cover all three fields, so a Resolution
 * rebuilt from stored values matches an equal one in a list.
 */
package record.apps.elight.com.recordscreen.Helper;

import java.util.Objects;

/**
 * A recording resolution, equal by value.
 */
public class Resolution {
    private String name;
    private int width, height;

    public Resolution(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Resolution)) return false;
        Resolution other = (Resolution) o;
        // Objects.equals also copes with a null name, which MainActivity builds when no name has
        // been saved yet.
        return Objects.equals(name, other.name) && width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, width, height);
    }
}
