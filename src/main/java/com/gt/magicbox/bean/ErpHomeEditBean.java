package com.gt.magicbox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Which workbench sections a shop hides (getErpViewSetList): type 1 the hot apps card, type 2 the
 * industry recommendations. Cached in Hawk "ErpHomeEditBean".
 */
public class ErpHomeEditBean implements Serializable {
    private List<ShowListBean> noShowList;

    public List<ShowListBean> getNoShowList() {
        return noShowList;
    }

    public void setNoShowList(List<ShowListBean> noShowList) {
        this.noShowList = noShowList;
    }

    public static class ShowListBean implements Serializable {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
