/*
 * Delegates credential reads, the credential check, table setup and insertion to one
 * CredencialRepository held by the instance, returning its results unchanged. recuperaCredencial
 * accepts any Context, while the other three methods need an Activity.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;

import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.repository.CredencialRepository;

public class CredencialService {

   private final CredencialRepository credencialRepository = new CredencialRepository();

   public Credenciais recuperaCredencial(Context activity) {
      return credencialRepository.recuperaCredencial(activity);
   }

   public boolean verificaCredenciais(Activity activity) {
      return credencialRepository.verificaCredenciais(activity);
   }

    public void abrirOuCriarTabelaCredenciais(Activity act) {
        credencialRepository.abrirOuCriarTabelaCredenciais(act);
    }

    public void inserirCredenciais(Activity act, Credenciais cred) {
        credencialRepository.inserirCredenciais(act, cred);
    }
}
