/*
 * Common Serializable contract letting callers read any list model's items as a List of unknown
 * element type.
 */
package com.solveno.ewgt.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 条目实体基类
 */
public interface ListEntity extends Serializable{

    List<?> getList();

}
