/*
 * Contract a component implements to fill a UserRegisterFragment's injected fields.
 */
package jp.melrovio.hibiki.feature.userregister;

public interface UserRegisterFragment_GeneratedInjector {
  void injectUserRegisterFragment(UserRegisterFragment userRegisterFragment);
}
