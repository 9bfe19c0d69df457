package com.solveno.ewgt.app.model;

/**
 * Row of the NewsAction lists (lease, second-hand market, tickets, building materials). The rows
 * are shown by NewsAdapter, which reads them as Cms, so News has the same fields.
 */
public class News extends Cms {

}
