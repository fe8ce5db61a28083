// Stands in for the company's own server: 登录注册、个人资料、设置等会员的接口.
package backend;

class Members {

    static void register(Backend backend) {
    }
}
