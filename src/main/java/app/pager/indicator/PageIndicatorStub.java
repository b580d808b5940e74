package app.pager.indicator;

/**
 * Marker parameter of the indicator's SavedState(Parcel, PageIndicatorStub) constructor, which
 * SavedStateCreator calls; it carries nothing.
 */
public final class PageIndicatorStub {
    private PageIndicatorStub() {
    }
}
