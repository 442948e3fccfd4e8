/*
 * Lists point changes in content.pointsList, and each ScoreInfo has both a double points and an
 * int point, plus text, a time and an int type.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class ScoreModel extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public class ScoreContent {
		public List<ScoreInfo> pointsList;
	}

	public class ScoreInfo {
		public double points;
		public int point;
		public String content;
		public long time;
		public int type;
	}

	public ScoreContent content;
}
