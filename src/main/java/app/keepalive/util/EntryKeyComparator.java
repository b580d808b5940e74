package app.keepalive.util;

import java.util.Comparator;
import java.util.Map;

/** Orders map entries by key, so signed parameters are always joined in the same order. */
public class EntryKeyComparator implements Comparator<Map.Entry<String, String>> {
  @Override
  public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
    // String order is case-sensitive, so uppercase keys sort before lowercase ones. A null key
    // throws.
    return a.getKey().compareTo(b.getKey());
  }
}
