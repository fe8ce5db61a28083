// Stands in for the company's own server: 跑腿和货运的估价、下单和常用线路的接口.
package backend;

class Errands {

    static void register(Backend backend) {
    }
}
