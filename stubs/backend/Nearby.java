// Stands in for the company's own server: 首页地图的附近司机、活动广告、消息通知和常用地址的接口.
package backend;

class Nearby {

    static void register(Backend backend) {
    }
}
