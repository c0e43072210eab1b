/*
 * Passes category lookups to one CategoriaRepository owned by the service and returns its list of
 * strings unchanged.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;

import com.ralnoRa.pdv.repository.CategoriaRepository;

import java.util.List;

public class CategoriaService {

   private final CategoriaRepository categoriaRepository = new CategoriaRepository();

   public List<String> buscaCategorias(Activity act) {
      return categoriaRepository.buscaCategorias(act);
   }

}
