/*
 * Holds a flat list of AreaEntity regions, each with its own areaId and a parentId, so the
 * children of an area are found by matching parentId against that area's areaId.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class AreaModel extends BaseEntity{ 

	private static final long serialVersionUID = 1L;
	
	public List<AreaEntity> content;
	
	public class AreaEntity {
		public int areaId;
		public int parentId;
		public String name;
		public int areaEntityId;
		@Override
		public String toString() {
			return "AreaEntity [areaId=" + areaId + ", parentId=" + parentId
					+ ", name=" + name + ", areaEntityId=" + areaEntityId
					+ "]";
		}
		
	}
}
