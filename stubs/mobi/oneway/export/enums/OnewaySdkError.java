// Stand-in for the OneWay ad SDK (mobi.oneway.export), which is not served on Maven Central:
// the kinds of SDK error.
package mobi.oneway.export.enums;

public enum OnewaySdkError { INITIALIZE_FAILED, LOAD_ERROR, SHOW_ERROR, INTERNAL_ERROR }
