// Stand-in for the Google Maps SDK (not served by Maven Central): a circle on a GoogleMap.
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps SDK's Circle, which overrides equals and hashCode, circles here compare by
 * identity, and there are no stroke pattern methods.
 */
public final class Circle {
    private final String id;
    private final MapObjectOwner owner;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean clickable;
    private Object tag;
    private boolean removed;

    /** Stand-in only: circles are made by GoogleMap.addCircle. */
    public Circle(String id, CircleOptions options, MapObjectOwner owner) {
        if (options.getCenter() == null) throw new NullPointerException("center must not be null.");
        this.id = id;
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        clickable = options.isClickable();
    }

    public String getId() { return id; }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng center) {
        if (center == null) throw new NullPointerException("center must not be null.");
        this.center = center;
    }

    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }

    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float width) { strokeWidth = width; }

    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { strokeColor = color; }

    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }

    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public void remove() {
        if (removed) return;
        removed = true;
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Circle{id=" + id + ", center=" + center + ", radius=" + radius + ", tag=" + tag + "}";
    }
}
