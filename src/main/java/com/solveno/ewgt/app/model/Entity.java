package com.solveno.ewgt.app.model;

import java.io.Serializable;

/**
 * Base of the response and list models; they are cached with Java serialization.
 */
public abstract class Entity implements Serializable {

}
