/*
 * Carries JobRes rows and a total parsed from a JSON stream; it implements ListEntity directly
 * without a base class, and getList returns the same list object as getRows.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JobResList implements ListEntity {

    /**
     * Kept apart from rows, so it need not equal rows.size().
     */
    private int total;

    private List<JobRes> rows = new ArrayList<JobRes>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<JobRes> getRows() {
        return rows;
    }

    public void setRows(List<JobRes> rows) {
        this.rows = rows;
    }

    @Override
    public List<?> getList() {
        return rows;
    }

    public static JobResList parse(final InputStream is) {
        String json = FileUtils.readInStream(is);
        return JacksonUtil.jsonToObject(json, JobResList.class);
    }
}
