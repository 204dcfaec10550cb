// Stand-in for the Google Maps SDK (not served by Maven Central): a marker on a GoogleMap. It
// keeps every value it is given; getIcon and the anchor getters are stand-in only (for tests).
package com.google.android.gms.maps.model;

/**
 * Unlike the SDK's Marker, which overrides equals and hashCode, markers here compare by identity.
 */
public final class Marker {
    private final String id;
    private final MapObjectOwner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float infoWindowAnchorU;
    private float infoWindowAnchorV;
    private float zIndex;
    private boolean visible;
    private float alpha;
    private float rotation;
    private boolean flat;
    private boolean draggable;
    private Object tag;
    private boolean removed;

    /** Stand-in only: markers are made by GoogleMap.addMarker. */
    public Marker(String id, MarkerOptions options, MapObjectOwner owner) {
        if (options.getPosition() == null) throw new IllegalArgumentException("no position");
        this.id = id;
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        infoWindowAnchorU = options.getInfoWindowAnchorU();
        infoWindowAnchorV = options.getInfoWindowAnchorV();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        alpha = options.getAlpha();
        rotation = options.getRotation();
        flat = options.isFlat();
        draggable = options.isDraggable();
    }

    public String getId() { return id; }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng latLng) {
        if (latLng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latLng;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    /** Stand-in only: the icon last set (null = the default marker). */
    public BitmapDescriptor getIcon() { return icon; }

    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public void setInfoWindowAnchor(float u, float v) { infoWindowAnchorU = u; infoWindowAnchorV = v; }
    /** Stand-in only. */
    public float getAnchorU() { return anchorU; }
    /** Stand-in only. */
    public float getAnchorV() { return anchorV; }
    /** Stand-in only. */
    public float getInfoWindowAnchorU() { return infoWindowAnchorU; }
    /** Stand-in only. */
    public float getInfoWindowAnchorV() { return infoWindowAnchorV; }

    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }

    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }

    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }

    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }

    public void showInfoWindow() {
        if (!removed) owner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        owner.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return owner.isInfoWindowShown(this);
    }

    /** Takes the marker off its map; later calls on it change nothing on the map. */
    public void remove() {
        if (removed) return;
        removed = true;
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", title=" + title + ", tag=" + tag + "}";
    }
}
