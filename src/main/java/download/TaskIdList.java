/*
 * Declares a collection of task ids with clearing, counting, bulk add and membership checks.
 */
package download;

import java.util.List;

public interface TaskIdList {

    void clear();

    int getCount();

    boolean containsId(final int id);

    void addAll(final List<Integer> list);


}
