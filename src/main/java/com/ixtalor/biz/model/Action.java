/*
 * Serializable holder for one action of a flow: its flow id and Flow, a revision, column, type,
 * and a long, double or text value.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;

public class Action implements Serializable
{
	private static final long serialVersionUID = -4334077145284118426L;

	private Integer id;

	private Integer flow_id;

	private Flow flow;

	private Integer rev;

	private String col;

	private String type;

	private Long long_;

	private Double double_;

	private String text_;

}
