// Stand-in for the maker's com.pelveto.lib.loadhelper.IListDataRequestEngine, written from the app's
// callers: LoadDataHelper asks it for each page (pages start at 1).
package com.pelveto.lib.loadhelper;

public interface IListDataRequestEngine {
    void requestData(int page, int pageSize);
}
