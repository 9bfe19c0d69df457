/*
 * Models a result of AttentionRecord rows plus a total, filled by parse from a JSON stream;
 * getList returns the rows field itself, so changes made through it show in getRows too.
 */
package com.solveno.ewgt.app.model;

import com.solveno.ewgt.app.utils.FileUtils;
import com.solveno.ewgt.app.utils.JacksonUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AttentionRecordList extends Entity implements ListEntity {

    private int total;

    private List<AttentionRecord> rows = new ArrayList<>();

    public List<AttentionRecord> getRows() {
        return rows;
    }

    public void setRows(List<AttentionRecord> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public List<?> getList() {
        return rows;
    }

    /**
     * Reads the whole stream into a String, then binds it to this class with
     * JacksonUtil.jsonToObject.
     */
    public static AttentionRecordList parse(final InputStream is) {
        String json = FileUtils.readInStream(is);
        return JacksonUtil.jsonToObject(json, AttentionRecordList.class);
    }
}
