package app.pager.indicator;

/**
 * Has no state or behaviour; only the no-argument constructor.
 */
public class PageIndicatorStub {
    public PageIndicatorStub() {
    }
}
