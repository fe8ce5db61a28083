// Stands in for the company's own server: 专线和租车的接口.
package backend;

class Lines {

    static void register(Backend backend) {
    }
}
