// Stand-in for the Google Maps SDK (not served by Maven Central): a polygon on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's Polygon, this one has no holes and no stroke joint or pattern settings, and it
 * compares by identity where the SDK overrides equals and hashCode.
 */
public final class Polygon {
    private final String id;
    private final MapObjectOwner owner;
    private List<LatLng> points;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean clickable;
    private Object tag;
    private boolean removed;

    /** Stand-in only: polygons are made by GoogleMap.addPolygon. */
    public Polygon(String id, PolygonOptions options, MapObjectOwner owner) {
        this.id = id;
        this.owner = owner;
        points = new ArrayList<>(options.getPoints());
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        geodesic = options.isGeodesic();
        clickable = options.isClickable();
    }

    public String getId() { return id; }

    /** A copy of the outline's points. */
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }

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

    public boolean isGeodesic() { return geodesic; }
    public void setGeodesic(boolean geodesic) { this.geodesic = geodesic; }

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
        return "Polygon{id=" + id + ", points=" + points.size() + ", tag=" + tag + "}";
    }
}
