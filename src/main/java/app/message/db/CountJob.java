/*
 * Describes a query task that asks for count(*) over the given address, with no selection,
 * grouping, ordering or limit, and hands back its public count field as the result.
 */
package app.message.db;

import java.util.ArrayList;
import java.util.List;

public class CountJob extends StorageManager.QueryTask<Long> {
    public long count = 0L;

    public CountJob(String address, List<String> projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, int limit, String description){

        super(address, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    public static CountJob create(String address){
        List<String> projection = new ArrayList<>();
        // The single projection column makes the query return one row holding the row count.
        projection.add("count(*)");
        return  new CountJob(address, projection, null, null, null, null, null, 0, "job to get count of all message");
    }
    @Override
    public Object getResult() {
        // The result stays 0 until count is assigned.
        return count;
    }
}
