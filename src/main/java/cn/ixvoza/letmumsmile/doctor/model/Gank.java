package cn.ixvoza.letmumsmile.doctor.model;

/**
 * 模板遗留的数据类型, 没有字段被读取
 */
public class Gank {
}
