// Stand-in for the OneWay ad SDK (mobi.oneway.export), which is not served on Maven Central:
// how an ad ended.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType { ERROR, SKIPPED, COMPLETED }
