package cn.ixvoza.letmumsmile.doctor.model;

import java.util.List;

/**
 * 服务包列表
 */
public class ServerPackList {

    /**
     * The rows of ServerPackAdapter; nothing reads it yet (getServerList has no caller).
     */
    private List<ServerPackBean> list;

    public List<ServerPackBean> getList() {
        return list;
    }

    /**
     * 一个服务包
     */
    public static class ServerPackBean {

        private String name;
        /**
         * 有效天数, -1 长期有效
         */
        private int expire;
        /**
         * 分
         */
        private long price;

        public String getName() {
            return name;
        }

        public int getExpire() {
            return expire;
        }

        public long getPrice() {
            return price;
        }
    }
}
